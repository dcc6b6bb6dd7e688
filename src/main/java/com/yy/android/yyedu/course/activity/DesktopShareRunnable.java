/*
 * Tries to open desktop sharing; on failure it logs an error and shows a toast.
 */
package com.yy.android.yyedu.course.activity;

import com.yy.android.educommon.log.Logger;

class DesktopShareRunnable implements Runnable {
    final ChannelActivity activity;

    DesktopShareRunnable(ChannelActivity channelActivity) {
        activity = channelActivity;
    }

    @Override
    public void run() {
        if (!activity.openDesktopShare()) {
            Logger.error("rdsdk", "\u684C\u9762\u5206\u4EAB\u6253\u5F00\u5931\u8D25");
            // The toast is routed through runOnUiThread, so it shows on the UI thread even when
            // run is called from another thread.
            activity.runOnUiThread(new ShareFailToastRunnable(this));
        }
    }
}
