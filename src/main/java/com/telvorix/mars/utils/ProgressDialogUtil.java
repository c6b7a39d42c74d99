/*
 * Builds ProgressDialog instances from a type code or a given message; each dialog is returned
 * without being shown.
 */
package com.telvorix.mars.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.telvorix.mars.R;

public class ProgressDialogUtil {
	public static int TYPE_SIMPLE = 1;// 基本类型

	/**
	 * 获取类型的ProgressDialog
	 * 
	 * @param type
	 * @param mContext
	 * @return
	 */
	public static ProgressDialog getProgressDialog(int type, Context mContext) {
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);

		// Type 1, the value of TYPE_SIMPLE, uses the pic_loading string; any other type leaves the
		// dialog without a message.
		switch (type) {
		case 1:
			mProgressDialog.setMessage(mContext.getString(R.string.pic_loading));
			break;
		default:
			break;
		}

		return mProgressDialog;
	}

	public static ProgressDialog getProgressDialog(String msg, Context mContext) {
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(msg);

		return mProgressDialog;
	}
}
