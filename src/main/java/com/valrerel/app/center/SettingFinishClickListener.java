/*
 * Finishes the settings activity when the attached view is clicked, with no other effect.
 */
package com.valrerel.app.center;

import android.view.View;

class SettingFinishClickListener implements View.OnClickListener {
	final CenterSettingActivity activity;
	SettingFinishClickListener(CenterSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
