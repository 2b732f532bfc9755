package com.jalnorix.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnorix.bbs.http.callback.BroadcastReceiverCallback;

/**
 * UI helpers of the forum library.
 */
public class UiUtils {

	/**
	 * Registers a receiver for one action that hands each broadcast to the callback.
	 */
	public static BroadcastReceiver registerReceiver(Context context, String action,
			final BroadcastReceiverCallback callback) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				callback.receiver(context, intent);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_EXPORTED);
		return receiver;
	}
}
