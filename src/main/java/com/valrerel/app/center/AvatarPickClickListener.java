/*
 * Forwards a click to the settings activity so that it shows its avatar chooser.
 */
package com.valrerel.app.center;

import android.view.View;

class AvatarPickClickListener implements View.OnClickListener {
	final CenterSettingActivity activity;
	AvatarPickClickListener(CenterSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showAvatarChooser();
	}
}
