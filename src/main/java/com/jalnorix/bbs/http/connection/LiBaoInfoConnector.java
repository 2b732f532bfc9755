/*
 * Fetches one activity by integer id from /Activity/{id} under ACCESS_LINK_LB through AsyncGet,
 * parsing the reply as LiBaoInfo for the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LiBaoInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

/**
 * 
 * @Description: 获取礼包详情的网络请求
 */
public class LiBaoInfoConnector extends BaseConnector {
	private final String API_Libao_Info = AppConstants.ACCESS_LINK_LB+"/Activity/%d";
	
	public LiBaoInfoConnector(Context context) {
		super(context);
	}

	public void getLiBaoInfo(int id,ConnectionCallback callback){
		String uri = formatApiUrl(API_Libao_Info, id);
		AsyncGet(uri, LiBaoInfo.class, callback);
	}
}
