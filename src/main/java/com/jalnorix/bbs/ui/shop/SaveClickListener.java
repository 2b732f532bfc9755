/*
 * Save button handler that sends the fields' address back to the calling screen and closes this
 * one.
 */
package com.jalnorix.bbs.ui.shop;

import android.view.View;
import android.view.View.OnClickListener;

class SaveClickListener implements OnClickListener {
	final ShopUserAddressActivity owner;

	SaveClickListener(ShopUserAddressActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		// Returns the address shown in the fields.
		owner.setResults();
	}
}
