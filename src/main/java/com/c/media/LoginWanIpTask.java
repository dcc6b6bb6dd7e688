/*
 * Hands the session a wan ip through updateLbsWanIp, paired with the current login uid.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;
import com.yyproto.login.LoginData;

/**
 * Gives the session the signed-in user's wan ip as the login reported it (the isp is kept by MediaVideoImp for prepare).
 */
class LoginWanIpTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mWanIp;
    private int mIsp;

    LoginWanIpTask(MediaVideoImp mediaVideo, int wanIp, int isp) {
        mMediaVideo = mediaVideo;
        mWanIp = wanIp;
        mIsp = isp;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] LoginWanIpTask failed, mChannelSession is null");
            return;
        }
        // The uid is read when the task runs, not when it is queued, so a login change in between
        // uses the newer uid.
        session.updateLbsWanIp(LoginData.getInstance().getUid(), mWanIp);
    }
}
