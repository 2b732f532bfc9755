/*
 * On click, starts a background logout, then opens the login activity and closes the settings
 * activity without waiting for the logout to finish.
 */
package com.valrerel.app.center;

import android.content.Intent;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {
	final CenterSettingActivity activity;
	LogoutClickListener(CenterSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		new LogoutTask(this).execute();
		activity.startActivity(new Intent(v.getContext(),
				CenterLoginActivity.class));
		activity.finish();
	}
}
