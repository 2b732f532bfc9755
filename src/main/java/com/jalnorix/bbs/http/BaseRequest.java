/*
 * Base for requests whose parameters are appended to the URL: getUrl takes the subclass's path and
 * parameter text and adds the shared access prefix unless the path is already a full address.
 */
package com.jalnorix.bbs.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.GsonUtil;
import com.jalnorix.lib.util.UiUtils;

/**
 * 所有请求的基类
 */
public abstract class BaseRequest {

	private static final String TAG = "网络访问";
	protected static final String accessLink = AppConstants.ACCESS_LINK;
	
	private static final Gson gson = GsonUtil.getGsonInstance();
	
	public static String toJson(Object obj){
		return gson.toJson(obj);
	}
	
	/**
	 * 填写请求地址
	 */
	protected abstract String getPath();
	
	
    public String getUrl() {
    	String path = getPath();
    	// A null or empty path throws; exceptions from toJson() come back wrapped in a
    	// RuntimeException.
    	if (!TextUtils.isEmpty(path)) {

    		try {
    			String param = toJson();

    			UiUtils.log(TAG, getClass().getSimpleName() + " 请求参数:"
    					+ param);
    			// 完整地址不再拼接默认访问前缀
    			if (path.contains("http://")) {
    				return path + param;
    			}else {
    				return accessLink + path + param;
				}
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    			throw new RuntimeException(e);
    		}
    	} else {
    		throw new RuntimeException("访问路径不能为空！");
    	}
    }
	protected abstract String toJson();
}
