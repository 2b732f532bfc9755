/*
 * Sends a PUT to /Activity/{id}?a={mobile} under ACCESS_LINK_LB through AsyncPut and parses the
 * reply as LingTaoResultJson for the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LingTaoResultJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

/**
 * 
 * @Description: 获取领取礼包结果的网络请求
 */
public class LiBaoLingTaoConnector extends BaseConnector {
	/**
	 * The mobile string fills the a parameter exactly as given.
	 */
	private final String API_Libao_LingTao = AppConstants.ACCESS_LINK_LB+"/Activity/%d?a=%s";
	
	public LiBaoLingTaoConnector(Context context) {
		super(context);
	}

	public void getLingTaoResult(int id,String mobile,ConnectionCallback callback){
		String uri = formatApiUrl(API_Libao_LingTao, id,mobile);
		AsyncPut(uri, LingTaoResultJson.class, callback);
	}
}
