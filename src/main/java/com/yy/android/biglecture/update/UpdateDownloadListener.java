/*
 * Handles download dialog actions. Cancel closes the dialog, sets the updater's cancelled flag and
 * reports onResult(true) at once, without waiting for the worker. BACK is ignored.
 */
package com.yy.android.biglecture.update;

class UpdateDownloadListener implements DownloadDialogListener{

	final ApkUpdater updater;
	
	UpdateDownloadListener(ApkUpdater updater){
		this.updater = updater;
	}
	
	@Override
	public void onAction(int actionId) {
		
		switch(actionId){
		case DownloadDialog.CANCEL_BUTTON_CLICK:
		    if (updater.dialog != null) {
		        updater.dialog.dismiss();
		    }
		    updater.cancel();
		    if (updater.listener != null) {
		        updater.listener.onResult(true);
		    }
			break;
		case DownloadDialog.BACK:
			break;
		}
			
	}
	
}
