package com.duowan.mobile.mediaproxy;

/**
 * Playback notices of the video views.
 */
public interface PlayNotify {

	/**
	 * Listener of a video view's playback.
	 */
	interface PlayListner {
	}
}
