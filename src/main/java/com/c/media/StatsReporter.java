/*
 * Records each report in a package-visible field and writes one log line per call; later calls
 * overwrite earlier values.
 */
package com.c.media;

import com.duowan.mobile.utils.YLog;

/**
 * Keeps the media layer's status reports (library load, network, join result, crash info) and
 * logs them.
 */
public class StatsReporter {
    boolean mLoginReady = false;
    boolean mNetworkReady = false;
    /**
     * Stays -1 until onChannelJoined stores the first join result.
     */
    int mChannelJoinedRc = -1;
    /**
     * Null until reportSessionName is called.
     */
    String mSessionName = null;

    public StatsReporter(MediaVideoImp mediaVideo) {
    }

    public void setLoginReady(boolean ready) {
        mLoginReady = ready;
        YLog.info(this, "[stats] login ready %b", ready);
    }

    public void setNetworkReady(boolean ready) {
        mNetworkReady = ready;
        YLog.info(this, "[stats] network ready %b", ready);
    }

    public void onChannelJoined(int rc) {
        mChannelJoinedRc = rc;
        YLog.info(this, "[stats] channel joined rc %d", rc);
    }

    public void reportSessionName(String name) {
        mSessionName = name;
        YLog.info(this, "[stats] session %s", name);
    }
}
