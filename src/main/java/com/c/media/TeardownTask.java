/*
 * Never fails: it clears the field even when it is already null, and unprepares only a session
 * that reports itself prepared.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Takes the session out of the channel and out of reach, so that no later call uses it.
 */
class TeardownTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    TeardownTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // The field is cleared before Unprepare, so tasks run afterwards find null and log their
        // error instead of using this session; a repeated teardown only logs.
        mMediaVideo.mChannelSession = null;
        if (session != null && session.isPrepared()) {
            session.Unprepare();
        }
        YLog.info(this, "[call] TeardownTask done");
    }
}
