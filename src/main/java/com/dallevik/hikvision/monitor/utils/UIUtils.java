/*
 * Shows short toasts and one shared progress dialog kept in a static field; each show call
 * replaces that dialog and cancelProgressDialog dismisses it.
 */
package com.dallevik.hikvision.monitor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示框和加载框
 */
public class UIUtils {

	/** 当前显示的加载框 */
	private static ProgressDialog mProgressDialog = null;

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLoadingProgressDialog(Context context, int resId) {
		showLoadingProgressDialog(context, resId, false);
	}

	/**
	 * 显示加载框，同一时间只有一个
	 */
	public static void showLoadingProgressDialog(Context context, int resId, boolean cancelable) {
		// Any dialog already showing is dismissed first, so repeated calls never stack dialogs.
		cancelProgressDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context.getString(resId));
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
	}

	public static void cancelProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Cleared so a second cancel does nothing.
			mProgressDialog = null;
		}
	}
}
