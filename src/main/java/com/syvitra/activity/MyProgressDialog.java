package com.syvitra.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The firmware upgrade's progress: a horizontal bar from 0 to 100.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(false);
	}

	public void initDialog() {
		show();
	}

	public void colseDialog() {
		dismiss();
	}
}
