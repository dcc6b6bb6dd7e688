/*
 * Builds the media SDK's log folder path by appending /yysdk/logs to the external storage root's
 * absolute path.
 */
package com.yy.android.yyedu.course.utils;

import android.os.Environment;

public class PathUtils {

    /**
     * The media SDK's log folder on external storage, the same place MediaInterface falls back to.
     */
    public static String getYYSDKLogFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/yysdk/logs";
    }
}
