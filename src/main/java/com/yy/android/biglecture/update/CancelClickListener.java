/*
 * Forwards a click on the update dialog's cancel button to the dialog's listener as
 * CANCEL_BUTTON_CLICK, and ignores the click when no listener is set.
 */
package com.yy.android.biglecture.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    CancelClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onAction(UpdateDialog.CANCEL_BUTTON_CLICK);
        }
    }

}
