/*
 * Holds the int decoded from event 203, or the value built by QueryMicStateTask.
 */
package com.c.media;

/**
 * The microphone state: 1 open, 0 closed.
 */
public class IdHolder {
    public int state;

    public IdHolder(int state) {
        this.state = state;
    }
}
