/*
 * Stops the order list's refresh and load indicators without fetching anything.
 */
package com.jalnorix.bbs.ui.shop;

class RefreshRunnable implements Runnable {
	final ShopOrdersActivity owner;

	RefreshRunnable(ShopOrdersActivity activity) {
		owner = activity;
	}

	@Override
	public void run() {
		owner.onLoad();
	}
}
