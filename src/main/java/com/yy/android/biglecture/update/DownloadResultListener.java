/*
 * Handles a download that ended without opening the installer. A cancellation exits the app only
 * for a forced upgrade. A failure marks the version as ignored and offers a retry. The listener
 * keeps every argument UpdateChecker.startDownload needs, so RetryClickListener can repeat the
 * same download and ExitClickListener can apply the same force rule.
 */
package com.yy.android.biglecture.update;

import android.app.Activity;
import android.content.SharedPreferences;

import com.yy.android.biglecture.Edu100classApp;
import com.yy.android.biglecture.R;
import com.yy.android.educommon.dialog.DialogBuilder;
import com.yy.android.educommon.upgrade.UpgradeRes;

/**
 * Reacts to the end of a download: true means it was cancelled, false that it failed.
 */
class DownloadResultListener implements ResultCallback {
    final UpdateChecker checker;
    final boolean force;
    final Activity activity;
    final SharedPreferences preferences;
    final String versionKey;
    final UpgradeRes result;

    DownloadResultListener(UpdateChecker checker,
            boolean force, Activity activity, SharedPreferences pref,
            String versionKey, UpgradeRes result) {
        this.checker = checker;
        this.force = force;
        this.activity = activity;
        this.preferences = pref;
        this.versionKey = versionKey;
        this.result = result;
    }

    @Override
    public void onResult(boolean cancelled) {
        if (cancelled) {
            if (force) {
                Edu100classApp.exit();
                activity.finish();
            }
        } else {
            // Writes 1 under the version key, the same mark the "later" choice writes, so a later
            // silent check skips this version unless it is forced.
            preferences.edit().putInt(versionKey, 1).commit();
            new DialogBuilder(activity)
                    .setTitle("提示")
                    .setMessage("下载失败，是否重试？")
                    .setCancelButton(R.string.cancel, new ExitClickListener(this))
                    .setConfirmButton("重新下载", new RetryClickListener(this)).show();
        }
    }

}
