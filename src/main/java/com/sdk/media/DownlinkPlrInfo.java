package com.sdk.media;

/**
 * The downlink packet loss of a video: a is the app id, b the uid and c the loss rate.
 */
public class DownlinkPlrInfo {
    public int a;
    public int b;
    public float c;

    public DownlinkPlrInfo(int a, int b, float c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
