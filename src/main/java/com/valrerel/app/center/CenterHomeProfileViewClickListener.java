package com.valrerel.app.center;

import android.view.View;

class CenterHomeProfileViewClickListener implements View.OnClickListener {
	
	final CenterHomeActivity activity;
	
	CenterHomeProfileViewClickListener(CenterHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        if (activity.userInfo != null && activity.userInfo.u != null) {
        	activity.webView.loadUrl(
        		"javascript:open_menu('profile');"
        	);
        	//切换布局
        	activity.profileEntry.setVisibility(View.VISIBLE);
        	// Once the page is asked to open the profile, the profile entry replaces the login
        	// hint, only for a user with u set.
        	activity.loginHint.setVisibility(View.GONE);
        }
	}

}
