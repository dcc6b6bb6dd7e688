/*
 * Runnable that calls refreshView on the activity; ReloadRunnable has the same effect.
 */
package com.yy.android.yyedu.course.activity;

class RefreshRunnable implements Runnable {
    final ChannelActivity activity;

    RefreshRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        activity.refreshView();
    }
}
