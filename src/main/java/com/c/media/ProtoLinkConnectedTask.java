/*
 * Reports the protocol link coming up, with the wan ip, to the session on the work thread.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Tells the session that the protocol link is up, with the login's wan ip.
 */
class ProtoLinkConnectedTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mWanIp;

    ProtoLinkConnectedTask(MediaVideoImp mediaVideo, int wanIp) {
        mMediaVideo = mediaVideo;
        mWanIp = wanIp;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // If no session exists yet, the notice is dropped after logging, and this task does not
        // queue it again.
        if (session == null) {
            YLog.error(this, "[call] ProtoLinkConnectedTask failed, mChannelSession is null");
            return;
        }
        session.onProtoLinkConnected(mWanIp);
    }
}
