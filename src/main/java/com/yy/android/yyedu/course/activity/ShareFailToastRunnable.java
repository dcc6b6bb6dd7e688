/*
 * Runnable that DesktopShareRunnable hands to runOnUiThread to show a toast with the same text it
 * logs on failure.
 */
package com.yy.android.yyedu.course.activity;

import com.yy.android.educommon.utils.ToastUtils;

class ShareFailToastRunnable implements Runnable {
    final DesktopShareRunnable owner;

    ShareFailToastRunnable(DesktopShareRunnable desktopShareRunnable) {
        owner = desktopShareRunnable;
    }

    @Override
    public void run() {
        ToastUtils.showToast(owner.activity, "\u684C\u9762\u5206\u4EAB\u6253\u5F00\u5931\u8D25");
    }
}
