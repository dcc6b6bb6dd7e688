package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Starts watching a video stream: opens it in the session.
 */
class StartVideoTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private long mSid;
    private long mSubid;

    StartVideoTask(MediaVideoImp mediaVideo, long sid, long subid) {
        mMediaVideo = mediaVideo;
        mSid = sid;
        mSubid = subid;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] StartVideoTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] StartVideoTask result %b", session.openVideoStream(mSid, mSubid));
    }
}
