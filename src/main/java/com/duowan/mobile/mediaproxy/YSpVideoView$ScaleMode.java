package com.duowan.mobile.mediaproxy;

/**
 * How a video view scales its stream: ClipToBounds fills the view and clips the rest.
 */
public enum YSpVideoView$ScaleMode {
	ClipToBounds
}
