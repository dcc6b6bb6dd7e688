/*
 * Opens the default camera at construction and keeps it until release; the status listener is only
 * stored.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.duowan.mobile.utils.YLog;
import com.sdk.media.VideoLiveCallback;

/**
 * The camera of a video live broadcast: opened when the broadcast is prepared, released when it
 * closes.
 */
class CameraClient {
	private Camera mCamera = null;
	private VideoLiveCallback mStatusListener = null;

	CameraClient(Context context, Handler handler) {
		try {
			// A failed open is logged and leaves mCamera null, which release tolerates; release
			// can also be called twice.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			YLog.error(this, "[call] CameraClient open failed: %s", e.getMessage());
		}
	}

	void setStatusListener(VideoLiveCallback listener) {
		mStatusListener = listener;
	}

	void release() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
}
