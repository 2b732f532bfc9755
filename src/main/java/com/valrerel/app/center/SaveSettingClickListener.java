/*
 * Starts a new SaveSettingTask on every click, so repeated clicks start repeated saves.
 */
package com.valrerel.app.center;

import android.view.View;

class SaveSettingClickListener implements View.OnClickListener {
	final CenterSettingActivity activity;
	SaveSettingClickListener(CenterSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		new SaveSettingTask(this, v).execute();
	}
}
