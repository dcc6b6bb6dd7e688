/*
 * Passes a new code rate for one app id to the channel session, or only logs when no session is
 * set.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Changes the code rate of an app; the session takes the app id first.
 */
class ChangeCodeRateTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mCodeRate;
    private int mAppid;

    ChangeCodeRateTask(MediaVideoImp mediaVideo, int codeRate, int appid) {
        mMediaVideo = mediaVideo;
        mCodeRate = codeRate;
        mAppid = appid;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] ChangeCodeRateTask failed, mChannelSession is null");
            return;
        }
        // The arguments go app id first, then rate, the reverse of the constructor's order; the
        // call's outcome is not read.
        session.changeCodeRate(mAppid, mCodeRate);
    }
}
