/*
 * Fetches one game's activity list, 25 items a page. Page 0 passes the per-game cache name to
 * AsyncGet and returns getGameLibaoListCacheData immediately. Other pages return null and deliver
 * only through the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LiBaoListJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.FileUtils;

/**
 * 
 * @Description: 获取单一游戏下礼包列表的网络请求
 */
public class LiBaoSingleGameConnector extends BaseConnector {
	private final String API_Libao_Game = AppConstants.ACCESS_LINK_LB+"/Game/%d?platform=2&page=%d&pl=25";
	private String libaoCacheName = "LibaoCacheData_%d";
	
	public LiBaoSingleGameConnector(Context context,int gameId) {
		super(context);
		// The cache name is fixed here; with gameId 7 it is LibaoCacheData_7, and the gameId later
		// given to getGameLiBaoResult changes only the URL.
		libaoCacheName = String.format(libaoCacheName, gameId);
	}

	public LiBaoListJson getGameLiBaoResult(int gameId,int pageNo,ConnectionCallback callback){
		String uri = formatApiUrl(API_Libao_Game, gameId,pageNo);
		if(pageNo == 0){
			AsyncGet(uri, libaoCacheName, LiBaoListJson.class, callback);
			return getGameLibaoListCacheData();
		}else{
			AsyncGet(uri, LiBaoListJson.class, callback);
			return null;
		}
	}
	
	
	public LiBaoListJson getGameLibaoListCacheData(){
		return FileUtils.getCacheData(context, libaoCacheName, LiBaoListJson.class);
	}

}
