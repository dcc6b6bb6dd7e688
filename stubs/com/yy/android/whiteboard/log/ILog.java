// Stand-in for the whiteboard library's log sink interface, which the app implements.
package com.yy.android.whiteboard.log;

public interface ILog {
    void log(String tag, String message);
}
