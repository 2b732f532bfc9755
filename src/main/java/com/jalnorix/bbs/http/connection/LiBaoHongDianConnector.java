/*
 * Builds the ActivityList URL for a timestamp ts with platform fixed at 2, and fetches it through
 * AsyncGet, parsed as LiBaoHongDianJson for the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LiBaoHongDianJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

/**
 * 
 * @Description: 获取礼包红点提示的网络请求
 */
public class LiBaoHongDianConnector extends BaseConnector {
	private final String API_Libao_Hongdian = AppConstants.ACCESS_LINK_LB+"/ActivityList?ts=%d&platform=2";
	
	public LiBaoHongDianConnector(Context context) {
		super(context);
	}

	public void getLiBaoHongDian(int ts,ConnectionCallback callback){
		String uri = formatApiUrl(API_Libao_Hongdian, ts);
		AsyncGet(uri, LiBaoHongDianJson.class, callback);
	}
}
