package com.jalnorix.bbs.http.callback;

/**
 * 请求回调
 * 类名：RequestCallback
 */
public interface RequestCallback {

	/**
	 * 回调方法
	 * 
	 * @param obj 返回回调数据
	 * 方法名：{@link #result(Object)}
	 */
	public void result(Object obj);

}
