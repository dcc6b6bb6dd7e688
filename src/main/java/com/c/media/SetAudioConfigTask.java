/*
 * Applies one audio setting, a type code with its value, to the session on the work thread.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Sets the audio config.
 */
class SetAudioConfigTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mConfType;
    private int mConfig;

    SetAudioConfigTask(MediaVideoImp mediaVideo, int confType, int config) {
        mMediaVideo = mediaVideo;
        mConfType = confType;
        mConfig = config;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // Nothing is logged on success; only a missing session is reported, and the setting is
        // then dropped.
        if (session == null) {
            YLog.error(this, "[call] SetAudioConfigTask failed, mChannelSession is null");
            return;
        }
        session.setAudioConfig(mConfType, mConfig);
    }
}
