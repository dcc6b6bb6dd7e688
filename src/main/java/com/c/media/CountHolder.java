/*
 * Holds the single int decoded from event 103.
 */
package com.c.media;

/**
 * A video render state.
 */
public class CountHolder {
    public int state;

    public CountHolder(int state) {
        this.state = state;
    }
}
