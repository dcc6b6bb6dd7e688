package com.sdk.media;

/**
 * Status listener of a video live broadcast, handed to the camera that the broadcast opens.
 */
public interface VideoLiveCallback {
}
