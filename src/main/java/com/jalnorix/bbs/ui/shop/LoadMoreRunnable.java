/*
 * Requests the next order page with the current page counter, then stops the list's loading
 * indicators.
 */
package com.jalnorix.bbs.ui.shop;

class LoadMoreRunnable implements Runnable {
	final ShopOrdersActivity owner;

	LoadMoreRunnable(ShopOrdersActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		owner.mhcConnector.getMallOrderList(owner.page, owner.callback);
		owner.onLoad();
	}
}
