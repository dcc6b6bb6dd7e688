package com.c.media;

/**
 * An audio volume: a is the uid and b its volume.
 */
public class IntRange {
    public int a;
    public int b;

    public IntRange(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
