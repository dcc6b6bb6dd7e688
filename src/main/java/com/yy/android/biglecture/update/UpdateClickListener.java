/*
 * Forwards a click on the update dialog's update button to its listener as UPDATE_BUTTON_CLICK,
 * and ignores the click when no listener is set.
 */
package com.yy.android.biglecture.update;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onAction(UpdateDialog.UPDATE_BUTTON_CLICK);
        }
    }

}
