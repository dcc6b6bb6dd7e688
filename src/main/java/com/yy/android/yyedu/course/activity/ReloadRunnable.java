/*
 * Runnable that calls refreshView, the same single call RefreshRunnable makes.
 */
package com.yy.android.yyedu.course.activity;

class ReloadRunnable implements Runnable {
    final ChannelActivity activity;

    ReloadRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        activity.refreshView();
    }
}
