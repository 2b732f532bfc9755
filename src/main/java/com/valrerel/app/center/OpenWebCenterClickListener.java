/*
 * On click, opens the web center activity from the register-success screen without finishing that
 * screen.
 */
package com.valrerel.app.center;

import android.content.Intent;
import android.view.View;

class OpenWebCenterClickListener implements View.OnClickListener {
	final CenterRegisterSuccessActivity activity;
	OpenWebCenterClickListener(CenterRegisterSuccessActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(v.getContext(),
				CenterWebCenterActivity.class));
	}
}
