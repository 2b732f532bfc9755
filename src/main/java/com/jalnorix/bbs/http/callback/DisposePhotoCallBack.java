/*
 * Callback invoked with an array of strings once photo processing finishes.
 */
package com.jalnorix.bbs.http.callback;

/**
 * @Title: DisposePhotoCallBack
 */
public interface DisposePhotoCallBack {
	
	public void disposeFinish(String[] arr);
	
}
