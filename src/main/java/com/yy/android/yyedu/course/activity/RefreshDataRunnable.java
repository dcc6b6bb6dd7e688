/*
 * Runnable that calls refreshData on the stored activity each time it runs.
 */
package com.yy.android.yyedu.course.activity;

class RefreshDataRunnable implements Runnable {
    final ChannelActivity activity;

    RefreshDataRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        activity.refreshData();
    }
}
