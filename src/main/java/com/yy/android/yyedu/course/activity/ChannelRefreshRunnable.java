/*
 * Runnable whose only work is calling hidePanels on the stored activity.
 */
package com.yy.android.yyedu.course.activity;

class ChannelRefreshRunnable implements Runnable {
    final ChannelActivity activity;

    ChannelRefreshRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        activity.hidePanels();
    }
}
