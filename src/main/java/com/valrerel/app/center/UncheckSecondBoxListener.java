/*
 * When the men radio is checked at click time, clears the women radio so that only one stays
 * selected.
 */
package com.valrerel.app.center;

import android.view.View;

class UncheckSecondBoxListener implements View.OnClickListener {
	final CenterSettingActivity activity;
	UncheckSecondBoxListener(CenterSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.menRadio.isChecked())
			activity.womenRadio.setChecked(false);
	}
}
