/*
 * Fetches a topic's body: getArticleInfo fills "/Topic/%s" with the ID, adds keys and base
 * address, and issues an uncached GET whose parsed ArticleInfoResponse, or null, reaches the
 * callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ArticleInfoResponse;

/**
 * 获取文章正文
 * 类名：ArticleInfoConnector
 */
public class ArticleInfoConnector extends BaseConnector {

	private String url = "/Topic/%s";

	public ArticleInfoConnector(Context context) {
		super(context);
	}

	/**
	 * 获取文章正文数据
	 * @param id 文章ID
	 * @param callback 回调
	 */
	public void getArticleInfo(String id, ConnectionCallback callback) {
		String api = formatApiUrl(url, id);
		super.AsyncGet(api, ArticleInfoResponse.class, callback);
	}

}
