/*
 * Two mall order requests. getMallOrderList GETs one page of orders, 20 a page, parsed as
 * MallOrderListJson. setMallOrderCancel POSTs a cancellation to /Order, parsed as
 * LingTaoResultJson. The cancel body carries the order id, a reason, and the AccessKey and
 * DeviceKey values read from AppConstants at call time.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.LingTaoResultJson;
import com.jalnorix.bbs.db.entity.MallOrderListJson;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class MallOrderListConnector extends BaseConnector {
	/**
	 * 获取订单列表
	 */
	public static final String API_MALL_ORDER_LIST = AppConstants.ACCESS_LINK_MALL+"/Order?page=%d&pl=20";
	
	/**
	 *  取消订单
	 */
	public static final String API_MALL_ORDER_CANCEL = AppConstants.ACCESS_LINK_MALL+"/Order";


	public MallOrderListConnector(Context context) {
		super(context);
	}

	/**
	 * 我的号币订单
	 */
	public void getMallOrderList(int page,ConnectionCallback<MallOrderListJson> callback){
		String uri = formatApiUrl(API_MALL_ORDER_LIST, page);
		super.AsyncGet(uri, MallOrderListJson.class, callback);
	}
	
	/**
	 * 取消订单
	 */
	public void setMallOrderCancel(String id,String Reason,ConnectionCallback<LingTaoResultJson> callback){
		// The cancel URL has no placeholders; the order id travels in the body, not the path.
		String uri = formatApiUrl(API_MALL_ORDER_CANCEL);
		Map<String ,Object> param=new HashMap<String, Object>();
		param.put("id", id);
		// An empty reason is sent as the default one.
		param.put("Reason", Reason == null || Reason.length() == 0 ? "其他原因" : Reason);
		param.put("AccessKey",AppConstants.AccessKey);
		param.put("DeviceKey", AppConstants.DeviceKey);
		super.AsyncPost(uri, param, LingTaoResultJson.class, callback);
	}
}
