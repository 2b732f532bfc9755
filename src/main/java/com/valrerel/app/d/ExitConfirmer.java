package com.valrerel.app.d;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

/**
 * Exit App confirmer
 */
public class ExitConfirmer {
	
	boolean exiting = false;
	private static ExitConfirmer instance;
	private Runnable resetTask = new ExitResetTask(this);
	
	/**
	 * Handle an exit request:<br>
	 *  - Show a hint and wait for the next request or<br>
	 *  - Finish the activity if requested again in time
	 * 
	 * @param activity  Current activity
	 */
	public static void handleBack(Activity activity) {
		if (null == instance) {
			instance = new ExitConfirmer();
		}
		// A second back press within 1500 ms finishes the activity; otherwise the hint is shown
		// and the timer armed.
		if (instance.isExiting()) {
			activity.finish();
		} else {
			Toast.makeText(activity, "再按一次退出程序", 1000).show();
			instance.startExitTimer();
		}
	}
	
	public void startExitTimer() {
		exiting = true;
		// The reset runs on a background looper after 1500 ms, so exiting is written from that
		// thread.
		HandlerThread workerThread = new HandlerThread("doTask");
        workerThread.start();
        Handler handler = new Handler(workerThread.getLooper());
        handler.postDelayed(resetTask, 1500);
	}
	
	public boolean isExiting() {
		return exiting;
	}
}
