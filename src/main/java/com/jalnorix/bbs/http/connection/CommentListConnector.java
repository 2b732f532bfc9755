/*
 * Requests one page of a post's comments, ten per page with order 0, as an uncached GET parsed
 * into CommentListResponse.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.CommentListResponse;

/**
 * 获取评论列表
 * 类名：CommentListConnector
 */
public class CommentListConnector extends BaseConnector {

	private String url = "/Post/%s?bf=%d&count=%d&order=%d&comment=%d";
    private int count = 10;
    private int order = 0;

    public CommentListConnector(Context context) {
		super(context);
	}

    /**
     * 获取评论列表
     * @param id	主题ID
     * @param page	页码
     * @param callback
     */
    public void getCommentList(String id, int page, ConnectionCallback callback) {
        // The TQ formatter appends no dk/ak keys here; e.g. id "5", page 2 gives ACCESS_LINK_TQ +
        // "/Post/5?bf=2&count=10&order=0&comment=1".
        String url = formatApiUrlFromTqApi(
                            this.url, id, page,
                            count,
                            order, 1);
        super.AsyncGet(url, CommentListResponse.class, callback);
    }

}
