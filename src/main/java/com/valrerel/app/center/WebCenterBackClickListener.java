/*
 * Finishes the web center activity when its back view is clicked, with no other effect.
 */
package com.valrerel.app.center;

import android.view.View;

class WebCenterBackClickListener implements View.OnClickListener {
	final CenterWebCenterActivity activity;
	WebCenterBackClickListener(CenterWebCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
