/*
 * Runs one update check off the main thread. doInBackground asks UpgradeCtrl for upgrade info
 * using a request built from the device and the app version. onPostExecute passes the result to
 * UpdateChecker, or calls its failure toast when an exception occurred. obtain() allows one task
 * at a time through the static instance, which onCheckFinished clears.
 */
package com.yy.android.biglecture.update;

import android.app.Activity;
import android.os.AsyncTask;

import com.yy.android.educommon.upgrade.UpgradeCtrl;
import com.yy.android.educommon.upgrade.UpgradeReq;
import com.yy.android.educommon.upgrade.UpgradeRes;
import com.yy.android.educommon.utils.AppUtils;
import com.yy.android.whiteboard.utils.SystemUtil;

public class UpdateCheckTask extends AsyncTask<String, Void, Boolean> {

	private UpdateCheckTask() {
	}

	private static UpdateCheckTask instance = null;

	private Activity activity = null;

	private int retries = 0;

	UpgradeRes result = null;

	private UpgradeReq request;

	private UpdateChecker checker;

	private UpdateCheckTask(Activity activity, UpdateChecker checker) {
		this.activity = activity;
		this.request = new UpgradeReq();
		request.deviceId = SystemUtil.getDeviceId(activity);
		request.platform = 1;
		request.versionId = AppUtils.getVersionCode(activity);
		request.versionName = AppUtils.getVersionName(activity);
		request.appId = "YOUR_APP_ID";
		this.checker = checker;
	}

	/**
	 * Returns null while an earlier task is still pending, so callers must check for null before
	 * calling execute().
	 */
	public synchronized static UpdateCheckTask obtain(Activity activity, UpdateChecker checker) {
		if (instance != null) {
			return null;
		}
		instance = new UpdateCheckTask(activity,checker);
		return instance;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			UpgradeCtrl upgradeCtrl = new UpgradeCtrl(request);
			result = upgradeCtrl.getUpgradeInfo();
		} catch (Exception e) {
			// Any exception counts as a failed check and leaves result unset.
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean successful) {
		onCheckFinished(successful);
	}
	
	protected void onCheckFinished(Boolean successful) {
		if(successful){
			checker.checkUpdate(activity, result);
		}else{
			checker.showFailureToast(activity);
		}
		// Cleared only after the result is handled, so obtain() can create the next task.
		instance = null;
	}

}
