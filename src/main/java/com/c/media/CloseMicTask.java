/*
 * Closes the session's microphone on the work thread and logs the boolean the session returns.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Closes the microphone.
 */
class CloseMicTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    CloseMicTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // With no session the microphone is left as it is, and only an error is logged.
        if (session == null) {
            YLog.error(this, "[call] CloseMicTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] CloseMicTask result %b", session.closeMicphone());
    }
}
