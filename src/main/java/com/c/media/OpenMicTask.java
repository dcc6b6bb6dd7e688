/*
 * Opens the session's microphone on the work thread and logs the boolean the session returns.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Opens the microphone.
 */
class OpenMicTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    OpenMicTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // With no session the request is only logged, and the microphone stays as it was.
        if (session == null) {
            YLog.error(this, "[call] OpenMicTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] OpenMicTask result %b", session.openMicphone());
    }
}
