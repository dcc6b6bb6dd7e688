/*
 * A single method carries every engine event as a type code plus its raw bytes.
 */
package com.c.media;

/**
 * Receives the engine's events (and the file player's) with their data in the media layer's
 * big-endian layout.
 */
public interface ChannelSessionCallback {
    void onMediaEvent(int evtType, byte[] evtData);
}
