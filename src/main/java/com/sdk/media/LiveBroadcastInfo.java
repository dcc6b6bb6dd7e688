/*
 * Plain value holder: the constructor stores app id, uid and state as given, and the fields stay
 * public and writable.
 */
package com.sdk.media;

/**
 * A video live broadcast event: the app id, the broadcasting uid and a state of 1 when the
 * broadcast starts, 0 when it stops.
 */
public class LiveBroadcastInfo {
    public int appid;
    public int uid;
    public int state;

    public LiveBroadcastInfo(int appid, int uid, int state) {
        this.appid = appid;
        this.uid = uid;
        this.state = state;
    }
}
