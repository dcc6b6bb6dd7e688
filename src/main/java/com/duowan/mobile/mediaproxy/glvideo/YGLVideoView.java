/*
 * The constructor asks for a GL ES 2 context, installs a renderer that only clears to opaque
 * black, and draws on request; linkToStream is the one place that requests a frame. The link pair
 * and listener live in fields, with (0, 0) meaning no stream, as in YVideoView.
 */
package com.duowan.mobile.mediaproxy.glvideo;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.duowan.mobile.mediaproxy.PlayNotify;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.YSpVideoView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GL view that shows the stream it is linked to. The engine renders the stream into the view's
 * RenderFrameBuffer; the view draws on request (GL ES 2).
 */
public class YGLVideoView extends GLSurfaceView implements YSpVideoView {
	/**
	 * The frame buffer is created with the view, so its handle stays fixed for the view's lifetime
	 * and survives release.
	 */
	private final RenderFrameBuffer mRenderFrameBuffer = new RenderFrameBuffer();
	private PlayNotify.PlayListner mPlayListner = null;
	private YSpVideoView.ScaleMode mScaleMode = null;
	private long mUserGroupId = 0;
	private long mStreamId = 0;

	public YGLVideoView(Context context) {
		super(context);
		// This must come before setRenderer, because GLSurfaceView rejects a client version set
		// after it.
		setEGLContextClientVersion(2);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				GLES20.glClearColor(0f, 0f, 0f, 1f);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				GLES20.glViewport(0, 0, width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}
		});
		// This is valid only after setRenderer; in RENDERMODE_WHEN_DIRTY a frame is drawn when the
		// surface is created or resized, or when requestRender is called.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public RenderFrameBuffer getRenderFrameBuffer() {
		return mRenderFrameBuffer;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.GLView;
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
		requestRender();
	}

	@Override
	public void unLinkFromStream(long userGroupId, long streamId) {
		if (mUserGroupId == userGroupId && mStreamId == streamId) {
			mUserGroupId = 0;
			mStreamId = 0;
		}
	}

	@Override
	public void release() {
		mPlayListner = null;
		mUserGroupId = 0;
		mStreamId = 0;
	}
}
