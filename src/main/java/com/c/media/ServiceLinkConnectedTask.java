/*
 * Calls onServiceLinkConnected on the current session from the work thread; the task carries no
 * data.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Tells the session that the service link is up.
 */
class ServiceLinkConnectedTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    ServiceLinkConnectedTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // A missing session means the notice is logged as failed and dropped.
        if (session == null) {
            YLog.error(this, "[call] ServiceLinkConnectedTask failed, mChannelSession is null");
            return;
        }
        session.onServiceLinkConnected();
    }
}
