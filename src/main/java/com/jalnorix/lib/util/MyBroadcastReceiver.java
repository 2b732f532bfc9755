/*
 * A BroadcastReceiver that passes each broadcast's context and intent to the callback given at
 * construction.
 */
package com.jalnorix.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;

/**
 * A receiver that hands each broadcast to a callback.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	private final BroadcastReceiverCallback callback;

	public MyBroadcastReceiver(BroadcastReceiverCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With a null callback, broadcasts are received and dropped.
		if (callback != null) {
			callback.receiver(context, intent);
		}
	}
}
