/*
 * The counterpart of VideoLiveStartTask for the same app id: the id goes unchanged to
 * videoLiveStop, and only the boolean outcome is logged.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Stops the video live broadcast for an app.
 */
class VideoLiveStopTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mAppid;

    VideoLiveStopTask(MediaVideoImp mediaVideo, int appid) {
        mMediaVideo = mediaVideo;
        mAppid = appid;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // With no session nothing is stopped, and the error line is the only trace of the attempt.
        if (session == null) {
            YLog.error(this, "[call] VideoLiveStopTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] VideoLiveStopTask result %b", session.videoLiveStop(mAppid));
    }
}
