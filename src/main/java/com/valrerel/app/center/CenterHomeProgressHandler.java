package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

class CenterHomeProgressHandler extends Handler {

	final CenterHomeActivity activity;
	private final int maxProgress;
	
	CenterHomeProgressHandler(CenterHomeActivity activity, int maxProgress) {
		this.activity = activity;
		this.maxProgress = maxProgress;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Advances one unit per message and re-posts every 30 ms until maxProgress; e.g. 0 to 100
		// takes about 3 s.
		activity.progressBar.setProgress(activity.progressBar.getProgress() + 1);
		if(activity.progressBar.getProgress() < maxProgress){
			sendEmptyMessageDelayed(0,30);
		} 
	}

}
