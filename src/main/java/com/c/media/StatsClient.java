/*
 * Stores the given context and logs its package name, or the word null when none is given.
 */
package com.c.media;

import android.content.Context;

import com.duowan.mobile.utils.YLog;

/**
 * The media layer's statistics helper. It keeps the context it is started with; nothing is sent.
 */
public class StatsClient {
    private Context mContext = null;

    public void initStats(Context context) {
        mContext = context;
        // The null check keeps a null context from failing inside the log call.
        YLog.info(this, "[stats] initStats %s", context == null ? "null" : context.getPackageName());
    }
}
