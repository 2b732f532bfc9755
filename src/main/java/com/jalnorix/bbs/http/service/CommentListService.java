/*
 * Loads a post's comments. Each call replaces the service's current request with a new
 * CommentListRequest and starts it with id -1, and the results go to the listener. The onRequest
 * and onResponse hooks are left empty here.
 */
package com.jalnorix.bbs.http.service;

import android.content.Context;

import com.jalnorix.bbs.http.GenericService;
import com.jalnorix.bbs.http.RequestListener;
import com.jalnorix.bbs.http.response.CommentListResponse;

public class CommentListService extends GenericService<CommentListRequest, CommentListResponse> {

    public CommentListService(Context context) {
        super(context);
    }

    public void getCommentList(String albumId,int offset, int count, RequestListener listener) {
        setRequest(new CommentListRequest(albumId, offset, count));
        request(-1, listener);
    }
    /**
     * Uses the request defaults, offset 1 and count 20.
     */
    public void getCommentList(String albumId, RequestListener listener) {
        setRequest(new CommentListRequest(albumId));
        request(-1, listener);
    }

	@Override
	protected void onRequest(int id, CommentListRequest request) {
		
	}

	@Override
	protected void onResponse(int id, CommentListRequest request, CommentListResponse response) {
		
	}

}
