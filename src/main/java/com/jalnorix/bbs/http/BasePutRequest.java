/*
 * Base for requests whose URL is only the shared access prefix plus the subclass's path.
 * Parameters are kept apart as a map, and getParam hands over the subclass's getParams result
 * unchanged.
 */
package com.jalnorix.bbs.http;

import com.google.gson.Gson;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.GsonUtil;

import java.util.Map;

/**
 * 所有请求的基类
 */
public abstract class BasePutRequest {

    private static final String TAG = "网络访问";
    protected static final String accessLink = AppConstants.ACCESS_LINK;

    private static final Gson gson = GsonUtil.getGsonInstance();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 填写请求地址
     */
    protected abstract String getPath();


    public String getUrl() {
        String path = getPath();

        // No parameters are appended here; they travel separately through getParam.
        return accessLink + path;
    }

    public Map<String, Object> getParam() {
        return getParams();
    }

    protected abstract Map<String, Object> getParams();
}
