/*
 * Passes a service type code to the session's onServiceType on the work thread.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Tells the session the service type of the access point.
 */
class ServiceTypeTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mServiceType;

    ServiceTypeTask(MediaVideoImp mediaVideo, int serviceType) {
        mMediaVideo = mediaVideo;
        mServiceType = serviceType;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // Without a session the type is not delivered, and this task only logs the failure.
        if (session == null) {
            YLog.error(this, "[call] ServiceTypeTask failed, mChannelSession is null");
            return;
        }
        session.onServiceType(mServiceType);
    }
}
