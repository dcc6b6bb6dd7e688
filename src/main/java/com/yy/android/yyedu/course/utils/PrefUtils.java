/*
 * Reads one user setting from the app's default shared preferences.
 */
package com.yy.android.yyedu.course.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    /**
     * Whether the user wants the warning about lessons over mobile data; on until turned off.
     */
    public static boolean networkWarnOpened(Context context) {
        // The key "network_warn" is read from the default preferences file; with no stored value
        // the method answers true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("network_warn", true);
    }
}
