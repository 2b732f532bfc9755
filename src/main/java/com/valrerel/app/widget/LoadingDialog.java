package com.valrerel.app.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		// Back and outside taps cannot close it; the caller must dismiss it.
		setCancelable(false);
	}

	public void setMessage(String message) {
		super.setMessage(message);
	}
}
