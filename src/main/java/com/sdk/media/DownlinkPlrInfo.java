/*
 * Plain value holder: the constructor stores the three values as given, and callers use the public
 * fields directly.
 */
package com.sdk.media;

/**
 * The downlink packet loss of a video: the app id, the uid and the loss rate.
 */
public class DownlinkPlrInfo {
    public int appid;
    public int uid;
    public float lossRate;

    public DownlinkPlrInfo(int appid, int uid, float lossRate) {
        this.appid = appid;
        this.uid = uid;
        this.lossRate = lossRate;
    }
}
