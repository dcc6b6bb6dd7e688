/*
 * Opens a video stream, identified by user group id and stream id, in the session on the work
 * thread, and logs whether it opened.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Starts watching a video stream: opens it in the session.
 */
class StartVideoTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private long mUserGroupId;
    private long mStreamId;

    StartVideoTask(MediaVideoImp mediaVideo, long userGroupId, long streamId) {
        mMediaVideo = mediaVideo;
        mUserGroupId = userGroupId;
        mStreamId = streamId;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // StopVideoTask closes a stream with the same pair of ids; without a session nothing
        // opens.
        if (session == null) {
            YLog.error(this, "[call] StartVideoTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] StartVideoTask result %b", session.openVideoStream(mUserGroupId, mStreamId));
    }
}
