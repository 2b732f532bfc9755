/*
 * When the women radio is checked at click time, clears the men radio so that only one stays
 * selected.
 */
package com.valrerel.app.center;

import android.view.View;

class UncheckFirstBoxListener implements View.OnClickListener {
	final CenterSettingActivity activity;
	UncheckFirstBoxListener(CenterSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.womenRadio.isChecked())
			activity.menRadio.setChecked(false);
	}
}
