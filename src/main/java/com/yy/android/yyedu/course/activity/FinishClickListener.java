/*
 * Dialog click handler with the same effect as ExitDialogListener: it calls finish on the activity
 * and ignores the dialog and button index.
 */
package com.yy.android.yyedu.course.activity;

class FinishClickListener implements com.yy.android.educommon.dialog.OnDialogClickListener {
    final ChannelActivity activity;

    FinishClickListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(com.yy.android.educommon.dialog.CommonDialog dialog, int which) {
        activity.finish();
    }
}
