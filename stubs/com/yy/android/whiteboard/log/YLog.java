// Stand-in for the whiteboard library's log: the library writes its lines to the registered sink.
package com.yy.android.whiteboard.log;

public class YLog {
    private static ILog sink;

    public static void registerLog(ILog log) {
        sink = log;
    }

    public static void info(String tag, String message) {
        if (sink != null) {
            sink.log(tag, message);
        }
    }
}
