/*
 * Calls the session's prepare with the user, channel and sub channel ids, a cookie, the local ip
 * and isp, the app id list and the network type, then logs the three ids with the result.
 */
package com.c.media;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;

/**
 * Prepares the session for the channel that was joined.
 */
class PrepareTask implements Runnable {
    private MediaVideoImp mMediaVideo;
    private int mUid;
    private int mSid;
    private int mSubsid;
    private byte[] mCookie;
    private int mLocalIP;
    private int mLocalISP;
    private ArrayList<Integer> mLstAppids;
    private int mNetType;

    PrepareTask(MediaVideoImp mediaVideo, int uid, int sid, int subsid, byte[] cookie, int localIP, int localISP, ArrayList<Integer> lstAppids, int netType) {
        mMediaVideo = mediaVideo;
        mUid = uid;
        mSid = sid;
        mSubsid = subsid;
        // The cookie array and the app id list are kept as passed, so a caller that changes them
        // before the task runs changes what prepare receives.
        mCookie = cookie;
        mLocalIP = localIP;
        mLocalISP = localISP;
        mLstAppids = lstAppids;
        mNetType = netType;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] PrepareTask failed, mChannelSession is null");
            return;
        }
        boolean result = session.prepare(mUid, mSid, mSubsid, mCookie, mLocalIP, mLocalISP, mLstAppids, mNetType);
        // Only this log records the outcome; a false result is not retried.
        YLog.info(this, "[call] PrepareTask uid %d sid %d subsid %d result %b", mUid, mSid, mSubsid, result);
    }
}
