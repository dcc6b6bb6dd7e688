package com.c.media;

/**
 * A video render state in a.
 */
public class CountHolder {
    public int a;

    public CountHolder(int a) {
        this.a = a;
    }
}
