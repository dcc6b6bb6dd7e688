// Stand-in for the whiteboard library's device helpers: the device id is the platform's Android id.
package com.yy.android.whiteboard.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
