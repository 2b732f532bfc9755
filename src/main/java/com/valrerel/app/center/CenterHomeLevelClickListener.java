package com.valrerel.app.center;

import android.view.View;

class CenterHomeLevelClickListener implements View.OnClickListener {
	
	final CenterHomeActivity activity;
	
	CenterHomeLevelClickListener(CenterHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // Does nothing unless userInfo and its u are both non-null; then asks the page for the
        // level view.
        if (activity.userInfo != null && activity.userInfo.u != null) {
        	activity.webView.loadUrl(
        		"javascript:profile_level();"
        	);
        }
	}

}
