/*
 * Forwards a network state code to the channel session on the work thread; without a session the
 * change is logged and lost.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Tells the session the new network state.
 */
class NetworkStateChangeTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mState;

    NetworkStateChangeTask(MediaVideoImp mediaVideo, int state) {
        mMediaVideo = mediaVideo;
        mState = state;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] NetworkStateChangeTask failed, mChannelSession is null");
            return;
        }
        // The state is passed through unchanged; its codes are the session's to interpret.
        session.onNetworkStateChange(mState);
    }
}
