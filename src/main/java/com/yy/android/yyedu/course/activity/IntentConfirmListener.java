/*
 * Dialog click handler that finishes the activity and then starts the stored intent with request
 * code 1; the clicked button index is ignored.
 */
package com.yy.android.yyedu.course.activity;

import android.content.Intent;

class IntentConfirmListener implements com.yy.android.educommon.dialog.OnDialogClickListener {
    final ChannelActivity activity;
    final Intent intent;

    IntentConfirmListener(ChannelActivity channelActivity, Intent startIntent) {
        activity = channelActivity;
        intent = startIntent;
    }

    @Override
    public void onClick(com.yy.android.educommon.dialog.CommonDialog dialog, int which) {
        activity.finish();
        activity.startActivityForResult(intent, 1);
    }
}
