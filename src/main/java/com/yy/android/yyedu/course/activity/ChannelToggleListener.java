package com.yy.android.yyedu.course.activity;

import android.view.View;

/**
 * Runs the same exitChannel(activity, false) call as CameraConfirmListener, but without its popup
 * dismiss and quit report.
 */
class ChannelToggleListener implements android.view.View.OnClickListener {
    final ChannelActivity activity;

    ChannelToggleListener(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void onClick(View view) {
        ChannelActivity.exitChannel(activity, false);
    }
}
