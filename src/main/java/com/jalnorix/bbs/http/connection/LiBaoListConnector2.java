/*
 * Fetches the activity list for a given type and page, 25 items a page. For page 0 it passes
 * libaoCacheName to AsyncGet and returns at once whatever getLibaoListCacheData reads under that
 * name. Any other page returns null and delivers its data only through the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.FileUtils;

/**
 * 
 * @Description: 获取所有礼包最新列表的网络请求
 */
public class LiBaoListConnector2 extends BaseConnector {
	private final String libaoCacheName = "LibaoCacheData";
	private final String API_Libao_List = AppConstants.ACCESS_LINK_LB+"/ActivityList?platform=2&type=%d&page=%d&pl="+25;
	
	public LiBaoListConnector2(Context context) {
		super(context);
	}

	public LiBaoListJson getLibaoList(int order,int pageNo,ConnectionCallback callback){
		String uri = formatApiUrl(API_Libao_List, order,pageNo);
		if(pageNo == 0){
			AsyncGet(uri, libaoCacheName, LiBaoListJson.class, callback);
			return getLibaoListCacheData();
		}else{
			AsyncGet(uri, LiBaoListJson.class, callback);
			return null;
		}
	}

	public LiBaoListJson getLibaoListCacheData(){
		return FileUtils.getCacheData(context, libaoCacheName, LiBaoListJson.class);
	}
}
