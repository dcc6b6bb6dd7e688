/*
 * Scans the regular codec list on a new thread for a hardware-accelerated decoder of video/avc.
 * The answer goes into a static flag shared by every instance, and isApplied reads that flag from
 * any thread.
 */
package com.c.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.duowan.mobile.utils.YLog;

import java.util.Arrays;

/**
 * Whether H.264 is decoded in hardware. fetchConfigAsync checks the device's codec list on a
 * thread of its own; when the answer changes, the media video gets it as common config 304
 * (1 applied, 0 not).
 */
class Hw264Config {
    /**
     * Volatile, so the scan thread's write is seen by callers of isApplied and by the next scan.
     */
    private static volatile boolean sApplied = false;
    private static volatile MediaVideoImp sMediaVideo = null;

    static boolean isApplied() {
        return sApplied;
    }

    static void setMediaVideo(MediaVideoImp mediaVideo) {
        sMediaVideo = mediaVideo;
    }

    void fetchConfigAsync(final String dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean applied = false;
                for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                    // Encoders are skipped; one matching decoder is enough, and later codecs leave
                    // applied at true.
                    if (!info.isEncoder() && info.isHardwareAccelerated()
                            && Arrays.asList(info.getSupportedTypes()).contains("video/avc")) {
                        applied = true;
                    }
                }
                YLog.info(this, "[call] Hw264Config applied %b (%s)", applied, dir);
                // Only a change is pushed. A rescan with the same answer sends nothing, and when
                // no media video is set the flag still updates.
                if (applied != sApplied) {
                    sApplied = applied;
                    if (sMediaVideo != null) {
                        sMediaVideo.setCommonConfig(304, applied ? 1 : 0);
                    }
                }
            }
        }, "Hw264Config").start();
    }
}
