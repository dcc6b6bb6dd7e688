/*
 * Cancel action of the download-failure dialog: for a forced upgrade it exits the app and finishes
 * the activity, otherwise it does nothing.
 */
package com.yy.android.biglecture.update;

import com.yy.android.biglecture.Edu100classApp;
import com.yy.android.educommon.dialog.CommonDialog;
import com.yy.android.educommon.dialog.OnDialogClickListener;

class ExitClickListener implements OnDialogClickListener {
    final DownloadResultListener owner;

    ExitClickListener(DownloadResultListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(CommonDialog dialog, int which) {
        if (owner.force) {
            Edu100classApp.exit();
            owner.activity.finish();
        }
    }

}
