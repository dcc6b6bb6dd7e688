/*
 * Feeds a session protocol packet's uri and data into the session's signal2Media on the work
 * thread.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;
import com.yyproto.outlet.SessEvent;

/**
 * Hands a session protocol packet from the signalling layer to the engine.
 */
class SignalToMediaTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private SessEvent.ETSessProtoPacket mPacket;

    SignalToMediaTask(MediaVideoImp mediaVideo, SessEvent.ETSessProtoPacket packet) {
        mMediaVideo = mediaVideo;
        mPacket = packet;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] SignalToMediaTask failed, mChannelSession is null");
            return;
        }
        // Only the packet's uri and data fields reach the engine; the packet object is kept as
        // given and read when the task runs.
        session.signal2Media(mPacket.uri, mPacket.data);
    }
}
