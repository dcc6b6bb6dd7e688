/*
 * clearAndCreateNewView replaces every child with a fresh view that fills the layout and keeps it
 * for getExistingView and reArrangeViews; before the first call these return null or do nothing.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.duowan.mobile.mediaproxy.glvideo.YGLVideoView;

/**
 * Holds the one video view of a stream, filling the layout: a GL view where OpenGL ES 2 is held,
 * a surface view otherwise.
 */
public class YVideoViewLayout extends FrameLayout {
	private YSpVideoView mVideoView = null;

	public YVideoViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YSpVideoView clearAndCreateNewView() {
		// The old view is only removed here, not released.
		removeAllViews();
		// The choice reads what GLVersionUtils.holdGLVersion stored; before that call the held
		// version is 0, and a surface view is made.
		if (GLVersionUtils.isGLES20Supported()) {
			mVideoView = new YGLVideoView(getContext());
		} else {
			mVideoView = new YVideoView(getContext());
		}
		addView((View) mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return mVideoView;
	}

	public YSpVideoView getExistingView() {
		return mVideoView;
	}

	/**
	 * Fits the view to the layout again, e.g. after the layout changed its size.
	 */
	public void reArrangeViews() {
		if (mVideoView != null) {
			((View) mVideoView).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
