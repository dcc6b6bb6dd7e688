/*
 * Holds the two ints read in order from event 202: uid first, then state.
 */
package com.c.media;

/**
 * Audio speaker info: the speaker's uid and speaking state, as the engine reports them.
 */
public class IntPair {
    public int uid;
    public int state;

    public IntPair(int uid, int state) {
        this.uid = uid;
        this.state = state;
    }
}
