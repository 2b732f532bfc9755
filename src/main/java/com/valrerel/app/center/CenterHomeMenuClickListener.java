package com.valrerel.app.center;

import android.view.View;

class CenterHomeMenuClickListener implements View.OnClickListener {

	final CenterHomeActivity activity;
	
	CenterHomeMenuClickListener(CenterHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Unlike the profile listeners, only userInfo must be non-null here, not its u.
		if(activity.userInfo!=null){
			activity.webView.loadUrl("javascript:open_menu('menu');");
		}
	}

}
