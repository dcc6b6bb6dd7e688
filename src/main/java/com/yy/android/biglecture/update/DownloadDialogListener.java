/*
 * Callback for DownloadDialog actions, with CANCEL_BUTTON_CLICK or BACK as the id.
 */
package com.yy.android.biglecture.update;

public interface DownloadDialogListener {
	public void onAction(int actionId);
}
