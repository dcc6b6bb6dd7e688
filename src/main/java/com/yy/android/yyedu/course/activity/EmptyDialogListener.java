/*
 * Dialog click handler that does nothing, so the button it is set on triggers no action on the
 * activity.
 */
package com.yy.android.yyedu.course.activity;

class EmptyDialogListener implements com.yy.android.educommon.dialog.OnDialogClickListener {
    final ChannelActivity activity;

    EmptyDialogListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(com.yy.android.educommon.dialog.CommonDialog dialog, int which) {}
}
