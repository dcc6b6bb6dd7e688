/*
 * Replaces the session's event receiver, which InitMediaTask first set to the media video's
 * callback, on the work thread.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Gives the session another receiver for its events.
 */
class SetChannelSessionCallbackTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private ChannelSessionCallback mCallback;

    SetChannelSessionCallbackTask(MediaVideoImp mediaVideo, ChannelSessionCallback callback) {
        mMediaVideo = mediaVideo;
        mCallback = callback;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] SetChannelSessionCallbackTask failed, mChannelSession is null");
            return;
        }
        // Events after this call go to the new callback instead of the one InitMediaTask attached.
        session.setChannelSessionCallback(mCallback);
    }
}
