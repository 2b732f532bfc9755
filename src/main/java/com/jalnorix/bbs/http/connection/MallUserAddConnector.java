/*
 * Fetches the current user's mall address list from /Address under ACCESS_LINK_MALL through
 * AsyncGet, parsing it as MallUserAddJson; the URL carries no user id.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.MallUserAddJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

public class MallUserAddConnector extends BaseConnector {
	/**
	 * 获取用户商品地址
	 */
	public static final String API_MALL_USER_ADDRESS = AppConstants.ACCESS_LINK_MALL+"/Address";

	public MallUserAddConnector(Context context) {
		super(context);
	}

	/**
	 * 取得我的地址列表
	 */
	public void getMallUserAdds(ConnectionCallback callback){
		String uri = formatApiUrl(API_MALL_USER_ADDRESS);
		super.AsyncGet(uri, MallUserAddJson.class, callback);
	}
	
}
