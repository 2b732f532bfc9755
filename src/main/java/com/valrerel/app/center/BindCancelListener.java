/*
 * Handles the "否" button of the bind confirmation dialog by dismissing it, so no bind is retried.
 */
package com.valrerel.app.center;

import android.content.DialogInterface;

class BindCancelListener implements DialogInterface.OnClickListener {
	final BindAccountTask bindTask;

	BindCancelListener(BindAccountTask that) {
		this.bindTask = that;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
