package com.c.media;

/**
 * Audio speaker info: a and b as the engine reports them.
 */
public class IntPair {
    public int a;
    public int b;

    public IntPair(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
