/*
 * Holds only state: the stream link, scale mode, listener and pause flag sit in fields and draw
 * nothing here, and the link pair (0, 0) means no stream.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A surface view that shows the stream it is linked to. getViewContext is the handle the engine
 * knows it by.
 */
public class YVideoView extends SurfaceView implements YSpVideoView {
	private static final AtomicLong sNextContext = new AtomicLong(1);

	/**
	 * This counter is kept apart from RenderFrameBuffer's, so a view context and a frame buffer
	 * context can hold the same number; the engine gets them through different calls.
	 */
	private final long mViewContext = sNextContext.getAndIncrement();
	private PlayNotify.PlayListner mPlayListner = null;
	private YSpVideoView.ScaleMode mScaleMode = null;
	private long mUserGroupId = 0;
	private long mStreamId = 0;
	private boolean mPaused = false;

	public YVideoView(Context context) {
		super(context);
	}

	/**
	 * Native load test: 0 when the engine library answers.
	 */
	public static native int LoadTest();

	public long getViewContext() {
		return mViewContext;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.SurfaceView;
	}

	@Override
	public void setPlayListner(PlayNotify.PlayListner listner) {
		mPlayListner = listner;
	}

	@Override
	public void setScaleMode(YSpVideoView.ScaleMode mode) {
		mScaleMode = mode;
	}

	@Override
	public void linkToStream(long userGroupId, long streamId) {
		mUserGroupId = userGroupId;
		mStreamId = streamId;
	}

	@Override
	public void unLinkFromStream(long userGroupId, long streamId) {
		// A mismatched pair leaves the current link as it is, so unlinking a stream the view no
		// longer shows does nothing.
		if (mUserGroupId == userGroupId && mStreamId == streamId) {
			mUserGroupId = 0;
			mStreamId = 0;
		}
	}

	@Override
	public void release() {
		// The view context survives release, so the view keeps its engine handle.
		mPlayListner = null;
		mUserGroupId = 0;
		mStreamId = 0;
	}

	@Override
	public void onPause() {
		mPaused = true;
	}

	@Override
	public void onResume() {
		mPaused = false;
	}
}
