/*
 * Lets the whiteboard library log through the app's LogUtils, passing tag and message on
 * unchanged.
 */
package com.yy.android.yyedu.course.utils;

import com.yy.android.educommon.log.LogUtils;
import com.yy.android.whiteboard.log.ILog;

/**
 * Writes the whiteboard library's log lines to the app's log.
 */
public class WhiteBoardLog implements ILog {

    @Override
    public void log(String tag, String message) {
        LogUtils.log(tag, message);
    }
}
