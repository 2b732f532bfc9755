/*
 * Fills the address fields with the address whose radio button was tapped, using the button's id
 * as the list index.
 */
package com.jalnorix.bbs.ui.shop;

import android.view.View;
import android.view.View.OnClickListener;

class AddressItemClickListener implements OnClickListener {
	final ShopUserAddressActivity owner;

	AddressItemClickListener(ShopUserAddressActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.mJsonIndex = v.getId();
		owner.initViewData(owner.mJson.List.get(v.getId()));
	}
}
