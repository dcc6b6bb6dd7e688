/*
 * Positive button handler for the link dialog built in ChatUrlClickListener; it opens the stored
 * URL with IntentUtils.openUrl, reaching the activity through that outer listener.
 */
package com.yy.android.yyedu.course.activity;

import com.yy.android.educommon.utils.IntentUtils;

class OpenUrlConfirmListener implements com.yy.android.educommon.dialog.OnDialogClickListener {
    final ChatUrlClickListener outer;
    final String url;

    OpenUrlConfirmListener(ChatUrlClickListener chatUrlClickListener, String chatUrl) {
        outer = chatUrlClickListener;
        url = chatUrl;
    }

    @Override
    public void onClick(com.yy.android.educommon.dialog.CommonDialog dialog, int which) {
        IntentUtils.openUrl(outer.activity, url);
    }
}
