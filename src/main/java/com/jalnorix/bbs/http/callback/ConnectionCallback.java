/*
 * Callback that receives the typed result of an asynchronous request; BaseConnector passes null
 * when no data came back.
 */
package com.jalnorix.bbs.http.callback;

/**
 * 网络请求结果回调
 * 类名：ConnectionCallback
 */
public interface ConnectionCallback<T> {
	void result(T t);
}
