/*
 * Tears down the media library on the work thread and then raises the terminate flag.
 */
package com.c.media;

import com.duowan.mobile.utils.YLog;

/**
 * The last task on the work thread: releases the media library with its session, then sets the
 * terminate flag that deInit waits for before it quits the thread.
 */
class CleanupTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    CleanupTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        // A null interface, for example when cleanup runs a second time, skips the uninitialize
        // call, but the flag below is still set.
        if (mMediaVideo.mMediaInterface != null) {
            YLog.info(this, "[call] CleanupTask uninitialize %b", mMediaVideo.mMediaInterface.uninitialize());
            mMediaVideo.mMediaInterface = null;
        }
        mMediaVideo.setTerminateFlag(true);
    }
}
