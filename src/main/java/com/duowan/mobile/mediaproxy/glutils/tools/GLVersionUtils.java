/*
 * isGLES20Supported is false until holdGLVersion has stored the version in the static field.
 */
package com.duowan.mobile.mediaproxy.glutils.tools;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Holds the device's OpenGL ES version, which decides whether video views are GL views.
 */
public class GLVersionUtils {
	private static int sGLVersion = 0;

	public static void holdGLVersion(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		sGLVersion = manager.getDeviceConfigurationInfo().reqGlEsVersion;
	}

	/**
	 * True when the held version is OpenGL ES 2.0 or later.
	 */
	public static boolean isGLES20Supported() {
		// reqGlEsVersion has the major version in the upper 16 bits and the minor in the lower, so
		// 0x20000 is 2.0, and 0x30001 (3.1) also passes.
		return sGLVersion >= 0x20000;
	}
}
