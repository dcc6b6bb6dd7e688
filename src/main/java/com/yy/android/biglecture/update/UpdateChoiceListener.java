/*
 * Acts on the update dialog's buttons. Update dismisses the dialog and starts the download. Cancel
 * dismisses it and then either exits the app for a forced upgrade or marks this version as
 * ignored. BACK and any other id are ignored, so a back press leaves the dialog open.
 */
package com.yy.android.biglecture.update;

import android.app.Activity;
import android.content.SharedPreferences;

import com.yy.android.biglecture.Edu100classApp;
import com.yy.android.educommon.upgrade.UpgradeRes;

class UpdateChoiceListener implements UpdateDialogListener{
                final UpdateChecker checker;
				final UpdateDialog dialog;
				final Activity activity;
				final UpgradeRes result;
				final boolean force;
				final SharedPreferences preferences;
				final String versionKey;

				UpdateChoiceListener(final UpdateChecker checker, final UpdateDialog dialog, final Activity activity, final UpgradeRes result, final boolean force,
						final SharedPreferences pref, final String versionKey){
					this.checker = checker;
					this.dialog = dialog;
					this.activity  = activity;
					this.result = result;
				    this.force = force;
				    this.preferences = pref;
				    this.versionKey = versionKey;
				}
				@Override
				public void onAction(int actionId) {
					switch(actionId){
					case UpdateDialog.UPDATE_BUTTON_CLICK:
						dialog.dismiss();
						checker.startDownload(activity, result, force, preferences, versionKey);
						break;
					case UpdateDialog.CANCEL_BUTTON_CLICK:
						dialog.dismiss();
						if (force) {
							Edu100classApp.exit();
							activity.finish();
						} else {
							// commit writes synchronously; the stored 1 makes later silent checks
							// skip this version.
							preferences.edit().putInt(versionKey, 1).commit();
						}
						break;
					}
				}
				
			}
