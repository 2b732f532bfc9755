package com.valrerel.app.center;

import android.view.KeyEvent;
import android.view.View;

class CenterHomeBackClickListener implements View.OnClickListener{

	final CenterHomeActivity activity;
	
	CenterHomeBackClickListener(CenterHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Reuses the activity's back-key handling; the KeyEvent passed is null.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

}
