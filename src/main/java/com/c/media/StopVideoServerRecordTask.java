/*
 * Asks the session to end server recording for one app id and logs the boolean it returns.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Stops the server's recording of an app's video.
 */
class StopVideoServerRecordTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mAppid;

    StopVideoServerRecordTask(MediaVideoImp mediaVideo, int appid) {
        mMediaVideo = mediaVideo;
        mAppid = appid;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // With no session the recording is not stopped, and only an error is logged.
        if (session == null) {
            YLog.error(this, "[call] StopVideoServerRecordTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] StopVideoServerRecordTask result %b", session.stopVideoServerRecord(mAppid));
    }
}
