/*
 * YVideoView and YGLVideoView implement it and YVideoViewLayout picks between them; getViewType
 * tells callers which one they hold.
 */
package com.duowan.mobile.mediaproxy;

/**
 * A view that shows one video stream: a GL view (YGLVideoView) or a surface view (YVideoView).
 */
public interface YSpVideoView {

	enum ViewType {
		GLView, SurfaceView
	}

	/**
	 * How a video view scales its stream: ClipToBounds fills the view and clips the rest.
	 */
	enum ScaleMode {
		ClipToBounds
	}

	ViewType getViewType();

	void setPlayListner(PlayNotify.PlayListner listner);

	void setScaleMode(YSpVideoView.ScaleMode mode);

	/**
	 * A view shows one stream at a time: linking replaces any earlier link, and in both
	 * implementations unlinking takes effect only for the currently linked pair.
	 */
	void linkToStream(long userGroupId, long streamId);

	void unLinkFromStream(long userGroupId, long streamId);

	void setVisibility(int visibility);

	void release();

	void onPause();

	void onResume();
}
