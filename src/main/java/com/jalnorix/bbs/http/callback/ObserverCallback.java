/*
 * Callback with the same shape as java.util.Observer's update, receiving the observable and its
 * notification data.
 */
package com.jalnorix.bbs.http.callback;

import java.util.Observable;

/**
 * 观察者回调
 * 类名：ObserverCallback
 */
public interface ObserverCallback {
	public void update(Observable observable, Object data);
}
