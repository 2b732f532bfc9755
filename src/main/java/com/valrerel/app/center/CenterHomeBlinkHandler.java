package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

class CenterHomeBlinkHandler extends Handler {

	final CenterHomeActivity activity;
	
	CenterHomeBlinkHandler(CenterHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what%2==0){
			activity.blinkText.setTextColor(0xFFFF0000);//红色
		}else{
			activity.blinkText.setTextColor(0xFF000000);//黑色
		}
		// Re-posts itself with the next step every 200 ms until 10; step 10 leaves the text black.
		if(msg.what<10){ 
			msg.what++;
			sendEmptyMessageDelayed(msg.what, 200);
		} else if(msg.what==10) {
			activity.blinkText.setTextColor(0xFF000000);//黑色
		}
	}

}
