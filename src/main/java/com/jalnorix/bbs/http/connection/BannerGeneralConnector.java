/*
 * Base for connectors that fetch banner data from "/Helper". getBannerData starts an async GET
 * that refreshes a cache file chosen by the subclass and returns the banner data already cached,
 * while the fresh result goes to the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.BannerDataResponse;
import com.jalnorix.lib.util.StringUtils;

/**
 * 通用的bannerAPI接口
 * 
 */
public abstract class BannerGeneralConnector extends BaseConnector {
	private final String Api_Banner = "/Helper";	/**子类请求api*/
	protected String bannerCacheDataName = "BBS_BannerCacheData";/**子类定义缓存文件的名字，如果子类不定义，则使用这个默认的*/
	
	public abstract String getBannerCacheDataName(); /**如果子类需要定义自己的缓存文件名字，就实现这方法，否则直接返回null*/
	
	public BannerGeneralConnector(Context context) {
		super(context);
	}
	
	public BannerDataResponse getBannerData(ConnectionCallback callback){
		String url = formatApiUrl(Api_Banner);
		System.out.println("BannerGeneralConnector: url:"+url);
		String name = getBannerCacheDataName();
		// An empty name keeps the current value, initially "BBS_BannerCacheData"; a non-empty one
		// replaces the field for this instance.
		if(StringUtils.isNotEmpty(name)){
			bannerCacheDataName = name;	/**如果子类有定义自己的名字，就使用子类的名字*/
		}
		return super.AsyncGet(url,bannerCacheDataName,BannerDataResponse.class, callback); /**存放是使用子类的名字，否则使用默认的名字*/
	}

}
