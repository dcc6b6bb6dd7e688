package com.duowan.mobile.mediaproxy;

/**
 * Listener of a video view's playback.
 */
public interface PlayNotify$PlayListner {
}
