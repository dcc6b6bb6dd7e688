/*
 * Reads whether the session's microphone is open and reports it through sendMessage, the same path
 * that engine event 203 takes in ChannelSessionCallbackImpl.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Answers the handlers with the microphone state: message 203, IdHolder 1 open or 0 closed.
 */
class QueryMicStateTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    QueryMicStateTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        // With no session no message is sent, so no answer arrives for this query.
        if (session == null) {
            YLog.error(this, "[call] QueryMicStateTask failed, mChannelSession is null");
            return;
        }
        mMediaVideo.sendMessage(203, new IdHolder(session.isMicphoneOpened() ? 1 : 0));
    }
}
