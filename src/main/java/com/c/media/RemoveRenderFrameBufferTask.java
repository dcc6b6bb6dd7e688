/*
 * Detaches a render frame buffer from the session on the work thread, the counterpart of
 * AddRenderFrameBufferTask, and logs the session's boolean result.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.utils.YLog;

/**
 * Removes a GL view's frame buffer from the session.
 */
class RemoveRenderFrameBufferTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private RenderFrameBuffer mBuffer;

    RemoveRenderFrameBufferTask(MediaVideoImp mediaVideo, RenderFrameBuffer buffer) {
        mMediaVideo = mediaVideo;
        mBuffer = buffer;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // Without a session the buffer is not removed, and only an error is logged.
        if (session == null) {
            YLog.error(this, "[call] RemoveRenderFrameBufferTask failed, mChannelSession is null");
            return;
        }
        YLog.info(this, "[call] RemoveRenderFrameBufferTask result %b", session.removeRenderFrameBuffer(mBuffer));
    }
}
