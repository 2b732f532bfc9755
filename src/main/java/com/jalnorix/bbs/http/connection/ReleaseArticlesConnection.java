/*
 * Publishes a new forum topic by POSTing a form map of forum id, post type id, title, body and
 * attachment ids to the topic endpoint on a background request. The attachment ids arrive as an
 * int array and are joined into one comma-separated string before the map is built. The reply is
 * parsed into a ReleaseArticleResponse for the callback, or null when no bytes come back.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ReleaseArticleResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.util.HashMap;
import java.util.Map;

public class ReleaseArticlesConnection extends BaseConnector {

    public ReleaseArticlesConnection(Context context) {
        super(context);
    }

    /**
     * A relative path that is turned into a full URL by formatApiUrl, with no placeholders to
     * fill.
     */
    private final String api = "/Topic";

    /**
     * Each argument is stored under the exact field name the form body uses, and a null argument
     * is stored as a null value rather than left out.
     */
    final Map<String, Object> getPostDataMap(String forumId, String postTypeId, String title, String body, String attachmentIds) {
        Map<String, Object> param = new HashMap<>();
        param.put("ForumId", forumId);
        param.put("PostTypeId", postTypeId);
        param.put("Title", title);
        param.put("Body", body);
        param.put("AttachmentIds", attachmentIds);
        return param;
    }

    /**
     * @param forumId       板块id
     * @param postTypeId    帖子类型id
     * @param title         标题
     * @param body          内容
     * @param images        图片id
     * @param connectionCallback
     */
    public void releaseArticle(final String forumId, final String postTypeId, final String title, final String body, final int[] images, ConnectionCallback connectionCallback) {
        // The raw AsyncIncident type leaves the callback's result untyped, so receivers must cast
        // it to ReleaseArticleResponse.
        super.AsyncRequest(new AsyncIncident() {

            @Override
            public Object incident() {

                String targetUrl = formatApiUrl(api);
                WebRequest2 request = new WebRequest2();
                // Joins the ids with commas and no trailing comma: {3, 7, 9} gives "3,7,9", a
                // single id 5 gives "5", and a null or empty array leaves "".
                String imageIds = "";
                for (int i = 0; images != null && i < images.length; i++) {
                    if (i == images.length - 1) {
                        imageIds += images[i];
                    } else {
                        imageIds += (images[i] + ",");
                    }
                }
                byte[] result = request.SyncPost(targetUrl, getPostDataMap(forumId, postTypeId, title, body, imageIds));
                if (result != null) {
                    UiUtils.log("网络访问", "请求结果：" + new String(result));
                    ReleaseArticleResponse responseBody = FileUtils.ReadFromJsonData(result, ReleaseArticleResponse.class);
                    return responseBody;
                }
                // Null here means the POST returned no bytes.
                return null;
            }
        }, connectionCallback);
    }
}
