// Stand-in for the shared education app library's logger: formats and writes to android.util.Log.
package com.yy.android.educommon.log;

import android.util.Log;

public class Logger {

    public static void debug(Object tag, String format, Object... args) {
        Log.d(tag(tag), format(format, args));
    }

    public static void info(Object tag, String format, Object... args) {
        Log.i(tag(tag), format(format, args));
    }

    public static void warn(Object tag, String format, Object... args) {
        Log.w(tag(tag), format(format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tag(tag), format(format, args));
    }

    public static void log(Object tag, String format, Object... args) {
        Throwable error = args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        Log.i(tag(tag), format(format, args), error);
    }

    static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
