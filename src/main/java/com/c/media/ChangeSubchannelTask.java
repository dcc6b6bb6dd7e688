/*
 * Switches the channel session to a sub channel under a parent channel and logs whether the switch
 * was accepted.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Moves the session to another sub channel.
 */
class ChangeSubchannelTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mSubSid;
    private int mParentSid;

    ChangeSubchannelTask(MediaVideoImp mediaVideo, int subSid, int parentSid) {
        mMediaVideo = mediaVideo;
        mSubSid = subSid;
        mParentSid = parentSid;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // Without a session there is nothing to switch, so the request is logged as failed and
        // dropped.
        if (session == null) {
            YLog.error(this, "[call] ChangeSubchannelTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] ChangeSubchannelTask result %b", session.switchSubChannel(mSubSid, mParentSid));
    }
}
