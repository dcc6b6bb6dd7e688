package com.sdk.media;

/**
 * A video stream event: a is the user group, b the stream id, c the publish id and d the state
 * (1 new stream, 2 started, 3 stopped).
 */
public class StreamInfo {
    public long a;
    public long b;
    public int c;
    public int d;

    public StreamInfo(long a, long b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
