/*
 * Sends replies to forum posts by POSTing form parameters to a post-specific URL on a background
 * request. One method sends a caller-built parameter map and returns the reply as raw text. The
 * other builds the map itself from body text and attachment ids and parses the reply into a
 * ReplayResponse.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ReplayResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 回复模块
 */
public class ReplayConnector extends BaseConnector {


    /**
     * Public template with an integer placeholder, filled from the int postId in
     * postSourceComment.
     */
    public static final String API_POST_COMMENT = "/Post/%d";

    /**
     * Private template with a string placeholder, filled from the String id in putReplay.
     */
    private final String api = "/Post/%s";

    public ReplayConnector(Context context) {
        super(context);
    }

    /**
     * 提交评论
     *
     * @param connectionCallback
     */
    public void postSourceComment(int postId, final Map<String, Object> params, ConnectionCallback<String> connectionCallback) {
        // The URL is formatted on the calling thread before the request is queued, so only the
        // network call itself runs in the background.
        final String targetUrl = formatApiUrl(API_POST_COMMENT, postId);
        AsyncRequest(new AsyncIncident<String>() {
            @Override
            public String incident() {
                WebRequest2 request = new WebRequest2();
                byte[] result = request.SyncPost(targetUrl, params);
                if (result != null) {
                    UiUtils.log("网络访问", "请求结果：" + new String(result));
                    // The text is decoded with the platform default charset, and no parsing is
                    // done, so the caller interprets it.
                    return new String(result);
                }
                return null;
            }
        }, connectionCallback);
    }

    /**
     * Despite the name, this sends a POST, not a PUT; imgs is passed through as the already-joined
     * attachment id string.
     */
    public void putReplay(final String id, final String content, final String imgs, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {

            @Override
            public Object incident() {
                String targetUrl = formatApiUrl(api, id);
                Map<String, Object> param = new HashMap<>();
                param.put("Body", content);
                param.put("AttachmentIds", imgs);
                WebRequest2 request = new WebRequest2();
                byte[] result = request.SyncPost(targetUrl, param);
                if (result != null) {
                    UiUtils.log("网络访问", "请求结果  -- " + new String(result));
                    ReplayResponse responseBody = FileUtils.ReadFromJsonData(result, ReplayResponse.class);
                    return responseBody;
                }
                return null;
            }
        }, callback);
    }
}
