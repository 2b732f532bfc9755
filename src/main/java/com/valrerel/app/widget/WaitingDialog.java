package com.valrerel.app.widget;

import android.content.Context;

/**
 * A plain progress dialog whose text is set with setLoadingText.
 */
public class WaitingDialog extends LoadingDialog {

	public WaitingDialog(Context context) {
		super(context);
	}

	/**
	 * Another name for setMessage; not cancelable, as LoadingDialog sets.
	 */
	public void setLoadingText(String text) {
		setMessage(text);
	}
}
