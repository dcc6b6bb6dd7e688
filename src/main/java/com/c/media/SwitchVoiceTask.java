/*
 * Runs on whatever thread executes it, passes the flag to the shared session, and only logs the
 * boolean outcome; a missing session is logged as an error.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Switches the channel's voice on or off.
 */
class SwitchVoiceTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private boolean mEnabled;

    SwitchVoiceTask(MediaVideoImp mediaVideo, boolean enabled) {
        mMediaVideo = mediaVideo;
        mEnabled = enabled;
    }

    @Override
    public void run() {
        // This is the same single read as in the other tasks, so clearing the field concurrently
        // cannot reach the call below.
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] SwitchVoiceTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] SwitchVoiceTask result %b", session.switchChannelVoice(mEnabled));
    }
}
