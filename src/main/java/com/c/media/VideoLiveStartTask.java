/*
 * Passes the app id unchanged to videoLiveStart on the shared session and only logs the boolean
 * outcome; a missing session logs an error instead.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Starts the video live broadcast for an app.
 */
class VideoLiveStartTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mAppid;

    VideoLiveStartTask(MediaVideoImp mediaVideo, int appid) {
        mMediaVideo = mediaVideo;
        mAppid = appid;
    }

    @Override
    public void run() {
        // The field is read once into a local, so clearing it after this check cannot make the
        // call below dereference null.
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] VideoLiveStartTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] VideoLiveStartTask result %b", session.videoLiveStart(mAppid));
    }
}
