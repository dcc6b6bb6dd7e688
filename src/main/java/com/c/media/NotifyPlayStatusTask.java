/*
 * Forwards a stream's play status to the channel session, keyed by user group id and stream id.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Tells the session the play status of a stream.
 */
class NotifyPlayStatusTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private long mUserGroupId;
    private long mStreamId;
    private int mStatus;

    NotifyPlayStatusTask(MediaVideoImp mediaVideo, long userGroupId, long streamId, int status) {
        mMediaVideo = mediaVideo;
        mUserGroupId = userGroupId;
        mStreamId = streamId;
        mStatus = status;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] NotifyPlayStatusTask failed, mChannelSession is null");
            return;
        }
        // The arguments go in the constructor's order. The call's outcome is neither checked nor
        // logged, and a missing session drops the status.
        session.notifyPlayStatus(mUserGroupId, mStreamId, mStatus);
    }
}
