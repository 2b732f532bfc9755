/*
 * On click, sets the clicked view's background to the platform's standard edit_text drawable,
 * whatever it was before.
 */
package com.valrerel.app.center;

import android.view.View;

class ResetBackgroundClickListener implements View.OnClickListener {
	final CenterRegisterActivity activity;
	ResetBackgroundClickListener(CenterRegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		v.setBackgroundResource(android.R.drawable.edit_text);
	}
}
