/*
 * Retry action of the download-failure dialog: it starts a new download through
 * UpdateChecker.startDownload with the same response, force flag, preferences and version key as
 * the failed attempt.
 */
package com.yy.android.biglecture.update;

import com.yy.android.educommon.dialog.CommonDialog;
import com.yy.android.educommon.dialog.OnDialogClickListener;

class RetryClickListener implements OnDialogClickListener {
    final DownloadResultListener owner;

    RetryClickListener(DownloadResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(CommonDialog dialog, int which) {
        owner.checker.startDownload(owner.activity, owner.result, owner.force, owner.preferences, owner.versionKey);
    }

}
