/*
 * Finishes the register activity when the attached view is clicked, with no other effect.
 */
package com.valrerel.app.center;

import android.view.View;

class RegisterFinishClickListener implements View.OnClickListener {
	final CenterRegisterActivity activity;
	RegisterFinishClickListener(CenterRegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
