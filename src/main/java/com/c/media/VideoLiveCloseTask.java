/*
 * Calls videoLiveClose on the shared session and only logs its boolean outcome; with no session it
 * logs an error and closes nothing.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Closes the video live broadcast and its camera.
 */
class VideoLiveCloseTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    VideoLiveCloseTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        // The field is read once, so a concurrent teardown that clears it cannot make the call
        // below dereference null.
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] VideoLiveCloseTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] VideoLiveCloseTask result %b", session.videoLiveClose());
    }
}
