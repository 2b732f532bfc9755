/*
 * Treats a tap on the back view exactly like the system back button by calling onBackPressed.
 */
package com.valrerel.app;

import android.view.View;

/**
* 退出编辑操作
 */
class ShareEditerBackListener implements View.OnClickListener {
	final ShareEditerActivity activity;

	ShareEditerBackListener(ShareEditerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
