/*
 * Receives UpdateDialog action ids: UPDATE_BUTTON_CLICK, CANCEL_BUTTON_CLICK or BACK.
 */
package com.yy.android.biglecture.update;

/** 升级提示对话框事件监听器 */
public interface UpdateDialogListener {
	public void onAction(int actionId);
}
