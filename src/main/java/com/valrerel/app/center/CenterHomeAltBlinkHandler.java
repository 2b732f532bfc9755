package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

class CenterHomeAltBlinkHandler extends Handler {

	final CenterHomeActivity activity;
	
	CenterHomeAltBlinkHandler(CenterHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Even steps show red and odd steps black; each step below 10 schedules the next one 200
		// ms later.
		if(msg.what%2==0){
			activity.altBlinkText.setTextColor(0xFFFF0000);
		}else{
			activity.altBlinkText.setTextColor(0xFF000000);
		}
		if(msg.what<10) { 
			msg.what++;
			sendEmptyMessageDelayed(msg.what, 200);
		} else if(msg.what==10) {
			activity.altBlinkText.setTextColor(0xFF000000);
		}
	}

}
