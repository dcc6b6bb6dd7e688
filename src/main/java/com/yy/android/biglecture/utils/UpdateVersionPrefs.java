/*
 * Writes the flag under a fixed key in the application's default preferences; commit() writes
 * synchronously, and the application instance must already exist.
 */
package com.yy.android.biglecture.utils;

import android.preference.PreferenceManager;

import com.yy.android.biglecture.Edu100classApp;

public class UpdateVersionPrefs {

	/**
	 * Remembers in the app's preferences that a newer version than the installed one exists.
	 */
	public static void setNeedUpdate(boolean needUpdate) {
		PreferenceManager.getDefaultSharedPreferences(Edu100classApp.getInstance()).edit()
				.putBoolean("need_update", needUpdate).commit();
	}
}
