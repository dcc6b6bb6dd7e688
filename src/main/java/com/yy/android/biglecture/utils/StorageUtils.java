/*
 * Appends a fixed sub-folder to the absolute path of the external storage root; nothing here
 * creates the folder.
 */
package com.yy.android.biglecture.utils;

import android.os.Environment;

public class StorageUtils {

	/**
	 * Where update packages are downloaded to, on external storage.
	 */
	public static String getDownloadDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/yyedu/download";
	}
}
