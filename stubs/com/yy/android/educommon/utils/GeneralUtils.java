// Stand-in for the shared education app library's general helpers: the app's version name.
package com.yy.android.educommon.utils;

import android.content.Context;

public class GeneralUtils {

    public static String getVersion(Context context) {
        return AppUtils.getVersionName(context);
    }
}
