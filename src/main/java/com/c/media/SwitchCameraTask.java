/*
 * Runs on whatever thread executes it, hands the camera index unchanged to the shared session, and
 * only logs the boolean outcome.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Switches the camera (0 front, other values rear).
 */
class SwitchCameraTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mCameraIndex;

    SwitchCameraTask(MediaVideoImp mediaVideo, int cameraIndex) {
        mMediaVideo = mediaVideo;
        mCameraIndex = cameraIndex;
    }

    @Override
    public void run() {
        // The field is read once into a local, so clearing it after this check cannot turn the
        // call below into a null dereference.
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] SwitchCameraTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] SwitchCameraTask result %b", session.switchCamera(mCameraIndex));
    }
}
