/*
 * Holds event 204's two ints, read uid first and then volume.
 */
package com.c.media;

/**
 * An audio volume: a uid and its volume.
 */
public class IntRange {
    public int uid;
    public int volume;

    public IntRange(int uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
