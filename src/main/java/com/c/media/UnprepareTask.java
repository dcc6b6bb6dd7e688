/*
 * Unlike TeardownTask, it leaves the session on MediaVideoImp, so later tasks still reach it; the
 * Unprepare outcome is only logged.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Takes the session out of the channel.
 */
class UnprepareTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    UnprepareTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // With no session nothing is unprepared, and the error line is the only trace.
        if (session == null) {
            YLog.error(this, "[call] UnprepareTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] UnprepareTask result %b", session.Unprepare());
    }
}
