/*
 * Every level passes the tag and message through the same two helpers and hands the result to the
 * matching android.util.Log method.
 */
package com.duowan.mobile.utils;

import android.util.Log;

/**
 * The media layer's log. The tag is a String, or any object whose class name then tags the line;
 * the message is fmt formatted with args (fmt as it is when there are none).
 */
public class YLog {

    private static String tag(Object tag) {
        if (tag instanceof String)
            return (String) tag;
        // The tag must not be null; anonymous classes have an empty simple name, so their lines
        // are tagged with the full binary name, ending in $1 for example.
        String name = tag.getClass().getSimpleName();
        return name.isEmpty() ? tag.getClass().getName() : name;
    }

    private static String message(String fmt, Object... args) {
        // Without args fmt is not formatted, so a literal % in a plain message is logged as it is.
        return args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void verbose(Object tag, String fmt, Object... args) {
        Log.v(tag(tag), message(fmt, args));
    }

    public static void debug(Object tag, String fmt, Object... args) {
        Log.d(tag(tag), message(fmt, args));
    }

    public static void info(Object tag, String fmt, Object... args) {
        Log.i(tag(tag), message(fmt, args));
    }

    public static void warn(Object tag, String fmt, Object... args) {
        Log.w(tag(tag), message(fmt, args));
    }

    public static void error(Object tag, String fmt, Object... args) {
        Log.e(tag(tag), message(fmt, args));
    }
}
