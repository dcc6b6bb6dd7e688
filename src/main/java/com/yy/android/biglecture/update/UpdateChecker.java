/*
 * Decides whether a server upgrade response should be offered, and starts the download when the
 * user accepts it. checkUpdate compares the installed version code with the response, applies the
 * per-version ignore mark on silent checks and shows an UpdateDialog wired to
 * UpdateChoiceListener. startDownload builds an ApkUpdater and attaches a DownloadResultListener.
 * silent suppresses the up-to-date and failure toasts.
 */
package com.yy.android.biglecture.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yy.android.biglecture.utils.StorageUtils;
import com.yy.android.biglecture.utils.UpdateVersionPrefs;
import com.yy.android.educommon.log.Logger;
import com.yy.android.educommon.upgrade.UpgradeRes;
import com.yy.android.educommon.utils.AppUtils;
import com.yy.android.educommon.utils.ToastUtils;

public class UpdateChecker {

	private int versionCode;
	
	private boolean silent;
	
	public UpdateChecker(Context context, boolean silent){
		versionCode = AppUtils.getVersionCode(context);
		this.silent = silent;
	}
	
	final void startDownload(final Activity activity,
			final UpgradeRes result, final boolean forceUpgrade,
			final SharedPreferences pref, final String versionKey) {

		String directory = StorageUtils.getDownloadDir();
		// For example, version "2.3.0" gives "YYEdu2.3.0.apk" in the download directory.
		String fileName = "YYEdu" + result.data.getVersion() + ".apk";

		ApkUpdater updater = new ApkUpdater(activity);
		updater.configure(result.data.getDownloadUrl(), directory, fileName,
				result.data.getMd5());
		updater.start();

		updater.setListener(new DownloadResultListener(this, forceUpgrade,
				activity, pref, versionKey, result));

	}

	public void showFailureToast(Activity activity) {
		if (silent) {
			return;
		}
		ToastUtils.show(activity, "获取更新失败,请重试");
	}
	
	public void checkUpdate(final Activity activity, UpgradeRes result) {
		// A missing response or missing data ends the check with no message, even when the check
		// is not silent.
		if(null == result || null == result.data)
			return;
		Logger.log(this,result.toString());
		// An equal or higher installed code means no update: installed 120 against server 120
		// stops here.
		if (versionCode >= result.data.getVersionId()) {
			if (!silent)
				ToastUtils.show(activity, "当前版本已为最新版本");
			return;
		}
		UpdateVersionPrefs .setNeedUpdate(true);
		// 检测是否需要强制升级
		final boolean forceUpgrade = (result.data.getForce() == 1);

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		// One key per server version id, so id 121 gives YYEDU_IGNOE_VERSION_121; a stored 1 marks
		// that version as ignored.
		final String versionKey = "YYEDU_IGNOE_VERSION_" + result.data.getVersionId();


		// 判断是否忽略过该版本
		if (!forceUpgrade && silent) {
			int ignore = pref.getInt(versionKey, 0);
			if (ignore == 1) {
				return;
			}
		}

		String content = result.data.getUpdateInfo();
		String title = "v" + result.data.getVersion();
		if (forceUpgrade) {
			title += "(必须升级此版本)";
		}

		String cancelText = forceUpgrade ? "退出应用" : "稍后再说";
		final UpdateDialog dialog = new UpdateDialog(activity);
		dialog.setUpdateText("立即更新");
		dialog.setCancelText(cancelText);
		dialog.setNoticeText(content);
		dialog.setListener(new UpdateChoiceListener(this, dialog, activity, result, forceUpgrade, pref, versionKey));
		// A finishing activity gets no dialog.
		if(!activity.isFinishing())
			dialog.show();
	}
}
