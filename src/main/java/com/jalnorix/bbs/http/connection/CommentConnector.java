/*
 * Posts a reply to a post: putComment builds "/Comment/<id>" with the dk/ak keys, sends the reply
 * text and the replied-to comment ID as a POST on a background thread, and hands the parsed
 * ResultResponse, or null when no body returns, to the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ResultResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布回复
 * 类名：CommentConnector
 */
public class CommentConnector extends BaseConnector {

	final private String api = "/Comment/%s";

	public CommentConnector(Context context) {
		super(context);
	}

	/**
	 * 发布回复
	 * 
	 * @param id 帖子ID
	 * @param content 回复内容
	 * @param replyCommentId 要回复的评论ID
	 * @param callback 回调
	 */
	public void putComment(final String id, final String content, final String replyCommentId, ConnectionCallback callback) {
		super.AsyncRequest(new AsyncIncident() {
			
			@Override
			public Object incident() {
				ResultResponse response = null;
				String url = formatApiUrl(api, id);
				Map<String, Object> params = new HashMap<String, Object>();
				// Body and ReplyCommentId are the form field names the server receives.
				params.put("Body", content);
				params.put("ReplyCommentId", replyCommentId);
				byte[] response_body = new WebRequest2().SyncPost(url, params);
				if (response_body == null) {
					return response;
				}
				response = (ResultResponse) FileUtils.ReadFromJsonData(response_body, ResultResponse.class);
				return response;
			}
		}, callback);
	}
}
