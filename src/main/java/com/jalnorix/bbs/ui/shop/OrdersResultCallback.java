/*
 * Handles each order-page reply. A non-empty page is appended to the adapter and the page counter
 * advances. An empty or null reply turns off load-more and steps the counter back.
 */
package com.jalnorix.bbs.ui.shop;

import android.view.View;
import android.widget.Toast;

import com.jalnorix.bbs.db.entity.MallOrderListJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.widget.Loading;

class OrdersResultCallback implements ConnectionCallback<MallOrderListJson> {
	final ShopOrdersActivity owner;

	OrdersResultCallback(ShopOrdersActivity activity) {
		owner = activity;
	}

	@Override
	public void result(MallOrderListJson json) {
		if (json == null || json.List.size() <= 0) {
			// The empty-list notice shows only when the very first request returned nothing, since
			// mJson is still null then.
			if (owner.page == 0 && owner.mJson == null) {
				owner.toastText.setVisibility(View.VISIBLE);
			}

			if (owner.page != 0) {
				Toast.makeText(owner, "已是最后一页", Toast.LENGTH_SHORT).show();
			}
			owner.mListView.setPullLoadEnable(false);
			Loading.dismissLoading();
			owner.page--;
		} else {
			owner.mJson = json;
			for (int i = 0; i < owner.mJson.List.size(); i++) {
				owner.mAdapter.list.add(owner.mJson.List.get(i));
			}
			owner.mAdapter.notifyDataSetChanged();
			Loading.dismissLoading();
			owner.mListView.setVisibility(View.VISIBLE);
			// After page 0 loads, page becomes 1, so the next load-more asks for page 1.
			owner.page++;
		}
	}
}
