package com.c.media;

/**
 * The microphone state in a: 1 open, 0 closed.
 */
public class IdHolder {
    public int a;

    public IdHolder(int a) {
        this.a = a;
    }
}
