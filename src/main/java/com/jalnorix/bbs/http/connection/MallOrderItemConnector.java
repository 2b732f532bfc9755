/*
 * POSTs to /Order/{id} under ACCESS_LINK_MALL and expects a MallOrderItemJson reply. When an
 * address is given, its five fields go into the body under the keys Name, City, Address, PostCode
 * and Phone.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.MallOrderItemJson;
import com.jalnorix.bbs.db.entity.MallUserAddInfo;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class MallOrderItemConnector extends BaseConnector {
	/**
	 *  获取兑换详情    / 兑换操作
	 */
	public static final String API_MALL_ORDER_ITEM = AppConstants.ACCESS_LINK_MALL+"/Order/%d";

	public MallOrderItemConnector(Context context) {
		super(context);
	}

	/**
	 * 获取兑换详情    / 兑换操作
	 */
	public void setOrderItem(int id,MallUserAddInfo addInfo,ConnectionCallback<MallOrderItemJson> callback){
		String uri = formatApiUrl(API_MALL_ORDER_ITEM, id);
		// Stays null when addInfo is null, and AsyncPost then receives a null map rather than an
		// empty one.
		Map<String ,Object> param=null;
		if(addInfo!=null){
			param = new HashMap<String, Object>();
			param.put("Name", addInfo.Name);
			param.put("City", addInfo.City);
			param.put("Address", addInfo.Address);
			param.put("PostCode", addInfo.PostCode);
			param.put("Phone", addInfo.Phone);
		}
		super.AsyncPost(uri, param, MallOrderItemJson.class, callback);
	}
	
}
