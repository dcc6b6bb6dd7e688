/*
 * Runnable that calls layoutWebContent on the activity; PageDelayRunnable makes the same call,
 * reaching the activity through WebPageClient.
 */
package com.yy.android.yyedu.course.activity;

class ContentRefreshRunnable implements Runnable {
    final ChannelActivity activity;

    ContentRefreshRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        activity.layoutWebContent();
    }
}
