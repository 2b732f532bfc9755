/*
 * Runs forum searches: topics by keyword, forums by keyword, and the current hot search words.
 * Both keyword searches URL-encode the keyword as UTF-8 before it is placed in the query string,
 * then parse the reply through AsyncGet. The hot-word lookup fetches a JSON object by hand and
 * splits the text of its List field into a String array for the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.BBSZone2;
import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ForumInfoListResponse;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class SearchConnector extends BaseConnector {

    public SearchConnector(Context context) {
        super(context);
    }

    /**
     * 板块内搜索帖子
     *
     * @param zoneid     板块ID
     * @param key        关键字
     * @param pageIndex  当前页码
     * @param pageLength 分页大小
     */
    public final String API_SearchPost = "/TopicList?id=%d&q=%s&page=%d&pl=%d";

    /**
     * 搜索板块
     *
     * @param key        关键字
     * @param pageIndex  当前页码
     * @param pageLength 分页大小
     */
    public final String API_SearchSection = "/Forum?q=%s&page=%d&pl=%d";

    /**
     * 获取热点搜索关键词
     *
     * @param count 获取数量
     */
    public final String API_SearchHotWords = "/SearchHotWords?count=%d";

    /**
     * The forum id placeholder is always filled with 0, so every search made through this method
     * uses zone id 0.
     */
    public void searchPost(String key, int pageIndex, int pageSize, ConnectionCallback connectionCallback) {
        super.AsyncGet(formatApiUrl(API_SearchPost, 0, URLEncoder.encode(key, StandardCharsets.UTF_8), pageIndex, pageSize), ForumInfoListResponse.class, connectionCallback);
    }

    public void searchSection(String key, int pageIndex, int pageSize, ConnectionCallback connectionCallback) {
        // The reply is parsed straight into BBSZone2, not into a list response type.
        super.AsyncGet(formatApiUrl(API_SearchSection, URLEncoder.encode(key, StandardCharsets.UTF_8), pageIndex, pageSize), BBSZone2.class, connectionCallback);
    }

    public void searchHotWords(int count, final ConnectionCallback callback) {
        String searchHotWords = formatApiUrl(API_SearchHotWords, count);
        final String URL = searchHotWords;
        super.AsyncRequest(new AsyncIncident() {
            // The return value is one of three things: the word array, an empty array, or null
            // when the GET returns nothing or decoding or JSON parsing fails.
            public String[] incident() {
                org.json.JSONObject json2;
                String[] list = null;
                WebRequest2 request = new WebRequest2(URL);
                byte[] result = request.SyncGet();

                if (result != null) {
                    try {
                        UiUtils.log("网络访问", "请求结果：" + new String(result));
                        String hotWords = new String(result, "UTF-8");
                        json2 = new org.json.JSONObject(hotWords);
                        // getString returns the field as JSON text, so an array such as
                        // ["java","android"] comes back as that literal string, quotes and
                        // brackets included.
                        hotWords = json2.getString("List");
                        // Any text shorter than four characters, such as "[]" (length 2), cannot
                        // hold even one quoted word, so an empty array is returned.
                        if (hotWords.length() < 4) {
                            return new String[0];
                        }
                        // 去掉首尾的 [" 和 "]，再按 "," 拆分
                        hotWords = hotWords.substring(2, hotWords.length() - 2);
                        // Tracing the example: the 18-character ["java","android"] trimmed to
                        // java","android splits on "," into {"java", "android"}.
                        return hotWords.split("\",\"");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException ex) {
                        System.out.println("Json 解析出错");
                        ex.printStackTrace();
                    }
                }
                return list;
            }
        }, callback);
    }
}
