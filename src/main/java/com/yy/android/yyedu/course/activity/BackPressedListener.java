/*
 * Dialog click handler that shuts the channel screen: it stops a running waveform, dismisses the
 * popup dialog if it is showing, then leaves the channel and finishes the activity.
 */
package com.yy.android.yyedu.course.activity;

import com.yy.android.educommon.log.Logger;

class BackPressedListener implements com.yy.android.educommon.dialog.OnDialogClickListener {
    final ChannelActivity activity;

    BackPressedListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(com.yy.android.educommon.dialog.CommonDialog dialog, int which) {
        if (activity.waveform != null && activity.waveform.isRun()) {
            activity.waveform.setStop();
            Logger.info("ChannelActivity", "stop mWaveform by onBackPressed");
        }
        if (activity.popupDialog.isShowing()) {
            activity.popupDialog.dismiss();
        }
        // The channel is left before finish is called, while the activity still exists.
        activity.leaveChannel();
        activity.finish();
    }
}
