/*
 * Callback through which ApkUpdater reports a download that ended without opening the installer.
 */
package com.yy.android.biglecture.update;

public interface ResultCallback {
	/** true：已取消下载，false：下载失败 **/
	public void onResult(boolean cancelled);
}
