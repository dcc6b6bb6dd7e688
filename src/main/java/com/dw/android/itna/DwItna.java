package com.dw.android.itna;

import android.content.Context;

public class DwItna {
	static {
		// The two libraries are loaded in this fixed order when the class is first used, including
		// on a first call to init.
		System.loadLibrary("ipl");
		System.loadLibrary("androiditnaso");
	}
	private static native byte[] JavaItnaExec(Context context, byte[] data);
	public static byte[] exec(Context context, byte[] data) {
		// Hands the data to native code unchanged; the returned bytes come only from the native
		// side.
		return JavaItnaExec(context, data);
	}
	/**
	 * Loads both libraries from absolute paths. Returns true only when neither load throws an
	 * Exception or a link error.
	 */
	public static boolean init(String libipl, String libitnaso) {
		boolean ok = false;
		try {
			System.load(libipl);
			System.load(libitnaso);
			ok = true;
		} catch (Exception | UnsatisfiedLinkError e) {
		}
		return ok;
	}
	
}
