/*
 * Base for requests whose parameters ride in the URL: a subclass gives a path and parameter text,
 * and getUrl joins them after the shared access prefix. A static shared Gson backs the
 * toJson(Object) helper.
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
public abstract class BasePostRequest {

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
        // A null or empty path throws, and any exception from toJson() is rethrown wrapped in a
        // RuntimeException.
        if (!TextUtils.isEmpty(path)) {

            try {
                String param = toJson();

                UiUtils.log(TAG, getClass().getSimpleName() + " 请求参数:"
                        + param);
                // The text is appended with no separator, e.g. path "user/info" and "?id=5" give
                // prefix + "user/info?id=5".
                return accessLink + path + param;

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
