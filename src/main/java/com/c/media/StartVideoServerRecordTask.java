/*
 * Asks the session to begin server recording for one app id at a position string, and logs the
 * boolean it returns.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Starts the server's recording of an app's video.
 */
class StartVideoServerRecordTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mAppid;
    private String mPosition;

    StartVideoServerRecordTask(MediaVideoImp mediaVideo, int appid, String position) {
        mMediaVideo = mediaVideo;
        mAppid = appid;
        mPosition = position;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // Without a session no recording starts and the failure is only logged; the caller gets no
        // result either way.
        if (session == null) {
            YLog.error(this, "[call] StartVideoServerRecordTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] StartVideoServerRecordTask result %b", session.startVideoServerRecord(mAppid, mPosition));
    }
}
