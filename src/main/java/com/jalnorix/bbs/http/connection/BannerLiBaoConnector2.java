/*
 * Fetches the gift-pack slider banner from ACCESS_LINK_LB + "/Slider", caching the raw response as
 * "banner_libao.xml" through BaseConnector's cache helpers.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LiBaoBannerJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.FileUtils;

/**
 * 游戏礼包头
 * 
 */
public class BannerLiBaoConnector2 extends BaseConnector{

	private final String libaobannerCacheFile = "banner_libao.xml";

	private final String API_Libao_List = AppConstants.ACCESS_LINK_LB + "/Slider";
	

	public BannerLiBaoConnector2(Context context) {
		super(context);
	}
	
	
	public  LiBaoBannerJson getLibaoBanner(ConnectionCallback callback) {
		String url = formatApiUrl(API_Libao_List);
		// The fresh result reaches only the callback; the returned value is the cache read now,
		// usually from an earlier request, since the GET runs on another thread.
		this.AsyncGet(url, libaobannerCacheFile, LiBaoBannerJson.class, callback);
		return getLibaoBannerCacheData();
	}

	public LiBaoBannerJson getLibaoBannerCacheData(){
		return FileUtils.getCacheData(context, libaobannerCacheFile, LiBaoBannerJson.class);
	}

}
