/*
 * Finishes the register-success activity when the attached view is clicked, with no other effect.
 */
package com.valrerel.app.center;

import android.view.View;

class RegisterSuccessFinishListener implements View.OnClickListener {
	final CenterRegisterSuccessActivity activity;
	RegisterSuccessFinishListener(CenterRegisterSuccessActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
