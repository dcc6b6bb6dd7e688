/*
 * Handles ApkUpdater's download messages on the thread that built the handler. Message 1 refreshes
 * the progress bar from the shared percentage, 2 closes the dialog and opens the APK, 3 closes it
 * and reports failure, and 4 closes it and reports cancellation.
 */
package com.yy.android.biglecture.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

    final ApkUpdater updater;
    
    UpdateHandler (ApkUpdater updater) {
    	this.updater = updater;
    }

	@Override
    public void  handleMessage(Message message) {
		switch(message.what){
		case 1:
			if(updater.dialog != null){
				updater.dialog.setProgress(ApkUpdater.downloadProgress);
			}
			break;
		case 2:
			updater.dismissDialog();
			updater.openApk();
			break;
		case 3:
		    updater.dismissDialog();
		    if (updater.listener != null) {
                updater.listener.onResult(false);
            }
		    break;
		case 4:
		    updater.dismissDialog();
		    if (updater.listener != null) {
		        updater.listener.onResult(true);
		    }
            break;
		}
	}

}
