/*
 * Plain value holder: the constructor stores the four values as given; both ids are longs while
 * publishId and state are ints, and all fields stay public.
 */
package com.sdk.media;

/**
 * A video stream event: its user group, stream id, publish id and state (1 new stream, 2 started,
 * 3 stopped).
 */
public class StreamInfo {
    public long userGroupId;
    public long streamId;
    public int publishId;
    public int state;

    public StreamInfo(long userGroupId, long streamId, int publishId, int state) {
        this.userGroupId = userGroupId;
        this.streamId = streamId;
        this.publishId = publishId;
        this.state = state;
    }
}
