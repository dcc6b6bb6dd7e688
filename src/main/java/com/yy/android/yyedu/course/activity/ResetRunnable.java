/*
 * Runnable that shows the web content first and then resets the activity's state.
 */
package com.yy.android.yyedu.course.activity;

class ResetRunnable implements Runnable {
    final ChannelActivity activity;

    ResetRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        activity.showWebContent();
        activity.resetState();
    }
}
