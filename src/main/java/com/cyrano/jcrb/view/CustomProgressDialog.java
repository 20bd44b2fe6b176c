/*
 * A progress dialog whose message falls back to a loading text when null is passed.
 */
package com.cyrano.jcrb.view;

import android.app.ProgressDialog;
import android.content.Context;

/** 加载中对话框 **/
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, String message) {
		super(context);
		setMessage(message == null ? "加载中..." : message);
	}
}
