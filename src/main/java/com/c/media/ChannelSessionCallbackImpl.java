/*
 * Decodes each engine event's bytes into a small holder object chosen by event type, then passes
 * the type and the object to MediaVideoImp.sendMessage.
 */
package com.c.media;

import com.sdk.media.DownlinkPlrInfo;
import com.sdk.media.LiveBroadcastInfo;
import com.sdk.media.StreamInfo;

import java.nio.ByteBuffer;

/**
 * Turns engine events into messages for the handlers of MediaVideoImp. The event type is the
 * message's what; the data (big-endian) becomes the object that the handlers read for it.
 */
class ChannelSessionCallbackImpl implements ChannelSessionCallback {
    private MediaVideoImp mMediaVideo;

    ChannelSessionCallbackImpl(MediaVideoImp mediaVideo) {
        mMediaVideo = mediaVideo;
    }

    @Override
    public void onMediaEvent(int evtType, byte[] evtData) {
        // ByteBuffer reads big-endian by default, so each getInt takes the next four bytes high
        // byte first. Data shorter than what a case reads makes ByteBuffer throw
        // BufferUnderflowException, and no message is sent.
        ByteBuffer in = ByteBuffer.wrap(evtData);
        Object obj;
        switch (evtType) {
        case 102:
            // Event 102 needs 24 bytes: two longs of 8 bytes, then two ints of 4 bytes, read in
            // that order into StreamInfo's arguments.
            obj = new StreamInfo(in.getLong(), in.getLong(), in.getInt(), in.getInt());
            break;
        case 103:
            obj = new CountHolder(in.getInt());
            break;
        case 104:
            // Event 104 reads 12 bytes: two ints and then a float.
            obj = new DownlinkPlrInfo(in.getInt(), in.getInt(), in.getFloat());
            break;
        case 105:
            obj = new LiveBroadcastInfo(in.getInt(), in.getInt(), in.getInt());
            break;
        case 202:
            obj = new IntPair(in.getInt(), in.getInt());
            break;
        case 203:
            obj = new IdHolder(in.getInt());
            break;
        case 204:
            obj = new IntRange(in.getInt(), in.getInt());
            break;
        default:
            // Other events, such as the end of a file playback, go on with their data as it came.
            obj = evtData;
            break;
        }
        mMediaVideo.sendMessage(evtType, obj);
    }
}
