package com.sdk.media;

/**
 * A video live broadcast event: a is the app id, b the broadcasting uid and c 1 when the broadcast
 * starts, 0 when it stops.
 */
public class LiveBroadcastInfo {
    public int a;
    public int b;
    public int c;

    public LiveBroadcastInfo(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
