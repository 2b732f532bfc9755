/*
 * Fetches the full details of one mall item by integer id from /Item/{id} under ACCESS_LINK_MALL,
 * parsed as MallItemAllInfo, with the callback handed to AsyncGet.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.MallItemAllInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

public class MallItemInfoConnector extends BaseConnector {
	public static final String API_MALL_ITEMINFO = AppConstants.ACCESS_LINK_MALL+"/Item/%d";

	public MallItemInfoConnector(Context context) {
		super(context);
	}

	public void getMallItemInfo(int id,ConnectionCallback callback){
		String uri = formatApiUrl(API_MALL_ITEMINFO, id);
		super.AsyncGet(uri, MallItemAllInfo.class, callback);
	}
}
