/*
 * Forwards a click to the register-success activity so that it shows its avatar chooser.
 */
package com.valrerel.app.center;

import android.view.View;

class SuccessPageClickListener implements View.OnClickListener {
	final CenterRegisterSuccessActivity activity;
	SuccessPageClickListener(CenterRegisterSuccessActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showAvatarChooser();
	}
}
