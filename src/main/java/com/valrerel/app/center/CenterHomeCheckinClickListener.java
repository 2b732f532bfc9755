package com.valrerel.app.center;

import android.view.View;

class CenterHomeCheckinClickListener implements View.OnClickListener {
	
	final CenterHomeActivity activity;
	
	CenterHomeCheckinClickListener(CenterHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // Acts only when userInfo and its u are non-null; the check-in view then hides.
        if (activity.userInfo != null && activity.userInfo.u != null) {
        	activity.webView.loadUrl(
        		"javascript:checkin();"
        	);
        	activity.checkinView.setVisibility(View.GONE);
        }
	}

}
