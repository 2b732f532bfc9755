package com.jalnorix.bbs.http;

/**
 * Callbacks for a request. onStart comes first; then either onSuccess or onFailure, followed by
 * onFinish.
 */
public abstract interface RequestListener {
	
	/**
	 * start request, call ui activity
	 */
	public abstract void onStart();
	
	/**
	 * finish request, call ui activity
	 */
	public abstract void onFinish();

	/**
	 * sucess request request, callback ui activity
	 */
	public abstract void onSuccess(Object object);

	/**
	 * failer request, callback ui activity
	 */
	public abstract void onFailure(Throwable error, String message);

}
