/*
 * Callback that receives the Context and Intent of a delivered broadcast.
 */
package com.jalnorix.bbs.http.callback;

import android.content.Context;
import android.content.Intent;

/**
 * 广播接收回调
 * 类名：BroadcastReceiverCallback
 */
public interface BroadcastReceiverCallback {
	void receiver(Context context, Intent intent);
}
