/*
 * Dialog click handler that finishes the activity for any button index; unlike BackPressedListener
 * it does not leave the channel first.
 */
package com.yy.android.yyedu.course.activity;

class ExitDialogListener implements com.yy.android.educommon.dialog.OnDialogClickListener {
    final ChannelActivity activity;

    ExitDialogListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(com.yy.android.educommon.dialog.CommonDialog dialog, int which) {
        activity.finish();
    }
}
