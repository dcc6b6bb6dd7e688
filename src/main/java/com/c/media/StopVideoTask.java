package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Stops watching a video stream: closes it in the session.
 */
class StopVideoTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private long mSid;
    private long mSubid;

    StopVideoTask(MediaVideoImp mediaVideo, long sid, long subid) {
        mMediaVideo = mediaVideo;
        mSid = sid;
        mSubid = subid;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] StopVideoTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] StopVideoTask result %b", session.closeVideoStream(mSid, mSubid));
    }
}
