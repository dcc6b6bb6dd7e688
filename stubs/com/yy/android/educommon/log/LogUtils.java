// Stand-in for the shared education app library's plain log call.
package com.yy.android.educommon.log;

import android.util.Log;

public class LogUtils {

    public static void log(Object tag, String message) {
        Log.i(Logger.tag(tag), message);
    }
}
