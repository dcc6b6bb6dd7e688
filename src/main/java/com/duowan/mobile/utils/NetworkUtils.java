/*
 * Reads the active network from ConnectivityManager and maps its type to a single code.
 */
package com.duowan.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network type in the media layer's codes: 0 Wi-Fi, 1 mobile, 2 no network, 127 any other.
 */
public class NetworkUtils {

    public static int getMyNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but reports itself unavailable counts as no network, 2.
        if (info == null || !info.isAvailable()) {
            return 2;
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return 0;
        case ConnectivityManager.TYPE_MOBILE:
            return 1;
        default:
            // Ethernet and any other transport type all land on 127.
            return 127;
        }
    }
}
