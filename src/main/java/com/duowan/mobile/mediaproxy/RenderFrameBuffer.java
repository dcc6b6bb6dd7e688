/*
 * Each instance takes the next value of a process-wide counter starting at 1, so handles are
 * unique among frame buffers and never 0.
 */
package com.duowan.mobile.mediaproxy;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The frame buffer that the engine renders a stream into for a GL view. getContext is the handle
 * the engine knows it by.
 */
public class RenderFrameBuffer {
	private static final AtomicLong sNextContext = new AtomicLong(1);

	private final long mContext = sNextContext.getAndIncrement();

	/**
	 * Native load test: 0 when the engine library answers.
	 */
	public static native int LoadTest();

	public long getContext() {
		return mContext;
	}
}
