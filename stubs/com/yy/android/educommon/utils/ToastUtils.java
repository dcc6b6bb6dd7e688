// Stand-in for the shared education app library's toasts.
package com.yy.android.educommon.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToastById(Context context, int textId) {
        show(context, context.getString(textId));
    }
}
