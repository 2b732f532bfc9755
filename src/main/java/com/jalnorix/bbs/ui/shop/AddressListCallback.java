package com.jalnorix.bbs.ui.shop;

import com.jalnorix.bbs.db.entity.MallUserAddJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.widget.Loading;

/**
 * Stores the address reply and builds the choice list.
 */
class AddressListCallback implements ConnectionCallback<MallUserAddJson> {
	final ShopUserAddressActivity owner;

	AddressListCallback(ShopUserAddressActivity activity) {
		owner = activity;
	}

	@Override
	public void result(MallUserAddJson json) {
		// On a null reply the loading overlay is closed and no buttons are built.
		Loading.dismissLoading();
		if (json != null) {
			owner.mJson = json;
			owner.initaddressGroup();
		}
	}
}
