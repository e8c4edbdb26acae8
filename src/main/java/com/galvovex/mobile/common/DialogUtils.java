/*
 * Declares a single no-argument callback type for code to run once the user confirms a dialog.
 */
package com.galvovex.mobile.common;

/**
 * 对话框相关
 */
public class DialogUtils {

	/**
	 * 对话框确认后的回调
	 */
	public interface DialogCallBack {
		void callBack();
	}
}
