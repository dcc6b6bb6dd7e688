/*
 * Forwards a click on the download dialog's cancel button to that dialog's listener as
 * DownloadDialog.CANCEL_BUTTON_CLICK (1), and ignores the click when no listener is set.
 */
package com.yy.android.biglecture.update;

import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadDialog dialog;

    DownloadCancelClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onAction(DownloadDialog.CANCEL_BUTTON_CLICK);
        }
    }

}
