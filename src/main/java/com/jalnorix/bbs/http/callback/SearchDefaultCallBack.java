/*
 * Callback invoked with a single search title string.
 */
package com.jalnorix.bbs.http.callback;

public interface SearchDefaultCallBack {
	public void method( String search_title);
}
