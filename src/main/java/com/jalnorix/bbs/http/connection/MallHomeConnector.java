/*
 * Requests the mall home data from /Mall under ACCESS_LINK_MALL through AsyncGet, passing
 * MallTypeCacheFile as the cache name, and returns the MallTypeJson that AsyncGet returns; the URL
 * is also printed to standard output.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.MallTypeJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

public class MallHomeConnector extends BaseConnector {
	public static final String MallTypeCacheFile = "mall_type_cache.xml";
	public static final String API_MALL_SLIDER_TYPES = AppConstants.ACCESS_LINK_MALL+"/Mall";

	public MallHomeConnector(Context context) {
		super(context);
	}

	/**
	 * 获取商城幻灯和商品分类以及热门商品列表
	 */
	public MallTypeJson getMallTypeInfos(ConnectionCallback<MallTypeJson> callback){
		String uri = formatApiUrl(API_MALL_SLIDER_TYPES);
		System.out.println("url==="+uri);
		return super.AsyncGet(uri, MallTypeCacheFile, MallTypeJson.class, callback);
	}
	
}
