/*
 * Closes a video stream, identified by user group id and stream id, in the session on the work
 * thread, and logs the result.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Stops watching a video stream: closes it in the session.
 */
class StopVideoTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private long mUserGroupId;
    private long mStreamId;

    StopVideoTask(MediaVideoImp mediaVideo, long userGroupId, long streamId) {
        mMediaVideo = mediaVideo;
        mUserGroupId = userGroupId;
        mStreamId = streamId;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // Without a session the stream is not closed, and only the failure is logged.
        if (session == null) {
            YLog.error(this, "[call] StopVideoTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] StopVideoTask result %b", session.closeVideoStream(mUserGroupId, mStreamId));
    }
}
