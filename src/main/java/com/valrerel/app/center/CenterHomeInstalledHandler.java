package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

class CenterHomeInstalledHandler extends Handler {

	final CenterHomeActivity activity;
	
	CenterHomeInstalledHandler(CenterHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj is the JSON array from the scan, inserted as a JavaScript literal; what=0 is
		// ignored.
		if(msg.what==1) {
			activity.webView.loadUrl(
        		String.format("javascript:installed_packages(%s);", msg.obj)
        	);
		}
	}

}
