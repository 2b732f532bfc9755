package com.valrerel.app.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CenterWebRedirectReceiver extends BroadcastReceiver {
	
	final CenterWebCenterActivity activity;
	
	public CenterWebRedirectReceiver(CenterWebCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String redirectUrl = intent.getStringExtra("redirect_url");
		// Loads the broadcast's redirect_url extra directly; a missing extra gives null to
		// loadUrl.
		activity.webView.loadUrl(redirectUrl);
	}

}
