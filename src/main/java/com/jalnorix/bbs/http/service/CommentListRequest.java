/*
 * Describes one request for a post's comments: getPath puts the post id into "/Post/<id>", and
 * toJson builds a query string from the dk and ak keys plus the paging values.
 */
package com.jalnorix.bbs.http.service;

import com.jalnorix.bbs.http.BaseRequest;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.HttpClient;
import com.jalnorix.lib.util.RequestParams;

class CommentListRequest extends BaseRequest {
    private String id;
    /**
     * The one-argument constructor keeps these defaults, so it asks with "bf" set to 1 and "count"
     * set to 20.
     */
    private int offset = 1;
    private int count = 20;
    private int order = 0;

    public CommentListRequest(String id) {
        this.id = id;
    }
    
    public CommentListRequest(String id, int offset, int count) {
        this.id = id;
        this.count = count;
        this.offset = offset;
    }

    @Override
    protected String getPath() {
        return "/Post/"+id;
    }

    @Override
    protected String toJson() {
        RequestParams params = new RequestParams();
    	//帖子详情参数
        params.put("dk", AppConstants.DeviceKey);
        params.put("ak", AppConstants.AccessKey);
        params.put("bf", offset+"");
        params.put("count", count+"");
        params.put("order", "0");
        // The "order" and "comment" values are sent as fixed strings on every request.
        params.put("comment", "1");
        return HttpClient.getUrlWithQueryString("", params);
    }

}
