package com.jalnorix.bbs.http.callback;

/**
 * 异步执行的事件，返回执行结果
 * @param <T>
 */
public interface AsyncIncident<T> {
	/**
	 * Runs on a worker thread inside AsyncRequest; the value returned is what the callback
	 * receives.
	 */
	T incident();
}
