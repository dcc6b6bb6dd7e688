/*
 * Prepares through the shared session with the application context from MediaVideoImp's proto
 * manager and a fixed medium quality; the uid is not passed to the session and only appears in the
 * log line.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Prepares the user's video live broadcast: the camera on the app's context, at medium quality.
 */
class VideoLivePrepareTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mUid;

    VideoLivePrepareTask(MediaVideoImp mediaVideo, int uid) {
        mMediaVideo = mediaVideo;
        mUid = uid;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] VideoLivePrepareTask failed, mChannelSession is null");
            return;
        }
        // The quality is fixed here and is not taken from the constructor.
        boolean result = session.videoLivePrepare(mMediaVideo.getProtoMgr().getAppContext(), ChannelSession.kVideoLiveQualityMedium);
        YLog.info(this, "[call] VideoLivePrepareTask uid %d result %b", mUid, result);
    }
}
