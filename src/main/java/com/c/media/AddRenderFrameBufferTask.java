/*
 * Runs on the media video's work thread to attach a render frame buffer to the current channel
 * session, then logs the boolean the session returns.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.utils.YLog;

/**
 * Adds a GL view's frame buffer to the session.
 */
class AddRenderFrameBufferTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private RenderFrameBuffer mBuffer;

    AddRenderFrameBufferTask(MediaVideoImp mediaVideo, RenderFrameBuffer buffer) {
        mMediaVideo = mediaVideo;
        mBuffer = buffer;
    }

    @Override
    public void run() {
        // The field is read once, so the null check and the call below use the same session
        // reference.
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] AddRenderFrameBufferTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] AddRenderFrameBufferTask result %b", session.addRenderFrameBuffer(mBuffer));
    }
}
