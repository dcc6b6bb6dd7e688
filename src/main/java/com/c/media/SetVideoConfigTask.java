/*
 * Applies a video setting made of a type code, a width and a height to the session on the work
 * thread.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Sets the video config.
 */
class SetVideoConfigTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mConfType;
    private int mWidth;
    private int mHeight;

    SetVideoConfigTask(MediaVideoImp mediaVideo, int confType, int width, int height) {
        mMediaVideo = mediaVideo;
        mConfType = confType;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] SetVideoConfigTask failed, mChannelSession is null");
            return;
        }
        // The values pass in constructor order with no range check; a missing session drops the
        // setting after logging.
        session.setVideoConfig(mConfType, mWidth, mHeight);
    }
}
