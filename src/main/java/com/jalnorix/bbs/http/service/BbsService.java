/*
 * Fetches the forum's top-level plate list by handing the "/Forum" path, formatted by
 * formatApiUrl, together with the cache name "forum_plate_data" and the BbsResponse type, to the
 * inherited AsyncGet, which reports through the given callback.
 */
package com.jalnorix.bbs.http.service;

import android.content.Context;

import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.BaseConnector;
import com.jalnorix.bbs.http.response.BbsResponse;

/*
 * 获取论坛一级列表数据
 */
public class BbsService extends BaseConnector {
	
	public String api = "/Forum"; 
	public String dataCacheName = "forum_plate_data"; 
	
	public BbsService(Context context) {
		super(context);
	}

	/*
	 * 请求json数据
	 */
	public BbsResponse getMessage(ConnectionCallback<BbsResponse> callback){
		return super.AsyncGet(this.formatApiUrl(api), dataCacheName, BbsResponse.class, callback);
	}
}
