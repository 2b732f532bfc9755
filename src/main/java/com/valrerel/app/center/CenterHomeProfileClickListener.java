package com.valrerel.app.center;

import android.view.View;

class CenterHomeProfileClickListener implements View.OnClickListener {
	
	final CenterHomeActivity activity;
	
	CenterHomeProfileClickListener(CenterHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // Ignored unless userInfo and its u are non-null; opens the page's profile menu.
        if (activity.userInfo != null && activity.userInfo.u != null) {
        	activity.webView.loadUrl(
        		"javascript:open_menu('profile');"
        	);
        }
	}

}
