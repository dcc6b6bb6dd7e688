/*
 * Creates the media interface and the channel session on the work thread and stores both on
 * MediaVideoImp, where every later task reads them.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.utils.YLog;

/**
 * The first task on a new work thread: starts the media library on the app's context and creates
 * the channel session, whose events come back on the work thread to the media video's callback.
 */
class InitMediaTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    InitMediaTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        // The flag is cleared first, so a terminate flag left set by an earlier CleanupTask does
        // not carry over to this run.
        mMediaVideo.setTerminateFlag(false);
        MediaInterface mediaInterface = new MediaInterface();
        boolean result = mediaInterface.initialize(mMediaVideo.getProtoMgr().getAppContext(), null);
        ChannelSession session = mediaInterface.getChannelSession(mMediaVideo.mThreadHandler);
        session.setChannelSessionCallback(mMediaVideo.mChannelSessionCallback);
        session.setStatWrapper(mMediaVideo.mStatusReporter);
        // Both are stored even when initialize returns false; that result is only logged.
        mMediaVideo.mMediaInterface = mediaInterface;
        mMediaVideo.mChannelSession = session;
        YLog.info(this, "[call] InitMediaTask media library %b", result);
    }
}
