/*
 * Click handler whose whole action is dismissing menuPopup; the clicked view is ignored.
 */
package com.yy.android.yyedu.course.activity;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ChannelActivity activity;

    DismissClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(View view) {
        activity.menuPopup.dismiss();
    }
}
