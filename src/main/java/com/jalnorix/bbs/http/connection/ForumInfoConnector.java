/*
 * Fetches a forum's header info with an async GET cached per forum as "ForumListHead" plus the ID,
 * e.g. "ForumListHead12", returning the cached ForumInfoResponse at once while the fresh one goes
 * to the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ForumInfoResponse;

public class ForumInfoConnector extends BaseConnector {
	private String api = "/Forum/%s";
	private String cacheName = "ForumListHead";
	
	public ForumInfoConnector(Context context) {
		super(context);
	}

	public ForumInfoResponse getForumInfo(String extrasID, ConnectionCallback callback) {
		String url = super.formatApiUrl(api, extrasID);
        return (ForumInfoResponse)super.AsyncGet(url, cacheName + extrasID, ForumInfoResponse.class, callback);
	}

}
