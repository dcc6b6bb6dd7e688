/*
 * Reads the Wi-Fi info through MediaVideoImp and passes only its RSSI to the shared session; a
 * missing session or missing Wi-Fi info ends the task with a log line and no update.
 */
package com.c.media;

import android.net.wifi.WifiInfo;

import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.utils.YLog;

/**
 * Gives the session the Wi-Fi signal strength (RSSI) once init has settled.
 */
class UpdateWifiInfoTask implements Runnable {
    private MediaVideoImp mMediaVideo;

    UpdateWifiInfoTask(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void run() {
        ChannelSession session = mMediaVideo.mChannelSession;
        if (session == null) {
            YLog.error(this, "[call] UpdateWifiInfoTask failed, mChannelSession is null");
            return;
        }
        WifiInfo info = mMediaVideo.getWifiInfo();
        if (info == null) {
            YLog.info(this, "[call] UpdateWifiInfoTask no wifi info");
            return;
        }
        // The RSSI goes through as the int getRssi returns, in dBm, with no scaling.
        session.updateWifiInfo(info.getRssi());
    }
}
