/*
 * Applies one common setting, a type code with its value, to the session on the work thread.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Sets a common config value.
 */
class SetCommonConfigTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mConfType;
    private int mConfig;

    SetCommonConfigTask(MediaVideoImp mediaVideo, int confType, int config) {
        mMediaVideo = mediaVideo;
        mConfType = confType;
        mConfig = config;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] SetCommonConfigTask failed, mChannelSession is null");
            return;
        }
        // Type and value pass through unchanged; with no session the setting is dropped, not
        // stored for later.
        session.setCommonConfig(mConfType, mConfig);
    }
}
