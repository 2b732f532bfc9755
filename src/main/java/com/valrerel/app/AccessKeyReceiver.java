/*
 * Copies the current AppConstants.AccessKey into the running session each time the callback fires,
 * writing it through the session manager's setter and straight into its sessionInfo. It then saves
 * the key in preferences. The intent's contents are not read.
 */
package com.valrerel.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;
import com.jalnorix.bbs.util.AppConstants;

class AccessKeyReceiver implements BroadcastReceiverCallback {

	final MainApp app;
	private final SharedPreferences preferences;

	AccessKeyReceiver(MainApp app, SharedPreferences preferences) {
		this.app = app;
		this.preferences = preferences;
	}

	// 实现BroadcastReceiverCallback中的receiver方法
	/*
	* 广播接收，AccessKey更新
	* */
	@Override
	public void receiver(Context context, Intent intent) {
		System.out.println("receive");


		MainApp.getInstance().sessionManager.setAccessKey(AppConstants.AccessKey);
		MainApp.getInstance().sessionManager.sessionInfo.AccessKey = AppConstants.AccessKey;
		// commit writes synchronously, so the key under "AccessKey" is stored before the callback
		// returns.
		preferences.edit().putString("AccessKey", AppConstants.AccessKey).commit();

	}

}
