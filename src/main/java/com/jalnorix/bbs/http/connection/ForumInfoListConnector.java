/*
 * Loads one page of a board's topic list and keeps page 0 on disk. The constructors fill a shared
 * ForumInfoListResquest with defaults. The public get methods overwrite some of its fields and
 * then call doGet. doGet snapshots the fields and runs the request through AsyncRequest. A page-0
 * body is saved under a key built from the snapshot id and type. getCacheData reads the key built
 * from the current id and type, so setForumInfoType changes which cached list it returns.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.Article;
import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ForumInfoListResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.util.List;

public class ForumInfoListConnector extends BaseConnector {
	/**
	 * Filled in the order id, type, filter, order, page, page length; the first %d takes type, the
	 * second page and the last pl.
	 */
	String api = "/TopicList/%s?type=%d&filter=%s&order=%s&page=%d&pl=%d";
	
	/**
	 * Prefix of the cache key; with id "12" and type 0 the key becomes
	 * forum_infolist_page0_data12_0.
	 */
	public String DATA_CACHE_NAME = "forum_infolist_page0_data";
	/**
	 * Current request state; constructors and setters mutate it, and later calls reuse every field
	 * they did not set.
	 */
	ForumInfoListResquest forumRequest = new ForumInfoListResquest();


	/**
	 * Defaults to type TYPE_ALL, an empty filter, order "create", page 0 and 20 items a page.
	 */
	public ForumInfoListConnector(Context context, String id) {
		super(context);
		this.forumRequest.type = ForumInfoListResquest.TYPE_ALL;
		this.forumRequest.filter = ForumInfoListResquest.FILTER_ALL;
		this.forumRequest.order = ForumInfoListResquest.ORDER_DATE;
		this.forumRequest.page = 0;
		this.forumRequest.pl = 20;
		this.forumRequest.id = id;
	}
	
	public ForumInfoListConnector(Context context, String id, int type) {
		super(context);
		this.forumRequest.type = type;
		this.forumRequest.filter = ForumInfoListResquest.FILTER_ALL;
		this.forumRequest.order = ForumInfoListResquest.ORDER_DATE;
		this.forumRequest.page = 0;
		this.forumRequest.pl = 20;
		this.forumRequest.id = id;
	}
	
	/**
	 * Copies forumRequest when doGet is called, so later setter calls do not change the request
	 * sent.
	 */
	private void doGet(ConnectionCallback callback) {
		final String reqId = forumRequest.id;
		final int reqType = forumRequest.type;
		final String reqFilter = forumRequest.filter;
		final String reqOrder = forumRequest.order;
		final int reqPage = forumRequest.page;
		final int reqPl = forumRequest.pl;
		super.AsyncRequest(new AsyncIncident<ForumInfoListResponse>() {
			@Override
			public ForumInfoListResponse incident() {
				String uri = formatApiUrl(api, 
						reqId, 
						reqType, 
						reqFilter, 
						reqOrder, 
						reqPage, 
						reqPl
					);
				
				WebRequest2 wr = new WebRequest2();
				byte[] data = wr.SyncGet(uri);
				// No body means a null result for the callback and no cache write.
				if (data == null) return null;
				ForumInfoListResponse resp = FileUtils.ReadFromJsonData(data, ForumInfoListResponse.class);
				UiUtils.log("网络访问", "帖子板块列表---请求结果："+new String(data));
				// Only the first page is cached, under the snapshot id and type, so later pages
				// never overwrite it.
				if (reqPage == 0) {
					//第一次请求，缓存之
					FileUtils.saveDataToFile(context, (DATA_CACHE_NAME+reqId+"_"+ reqType), new String(data));
				}
				return resp;
			}
		}, callback);
	}

	public List<Article> getCacheData() {
		ForumInfoListResponse data = FileUtils.getCacheData(context, DATA_CACHE_NAME+forumRequest.id + "_" + forumRequest.type, ForumInfoListResponse.class);
		if (data != null) return data.List;
		return null;
	}
	
	public void getForumInfo(String id, int type, String filter,String order, int page, int pl, ConnectionCallback callback){
		this.forumRequest.id = id;
		this.forumRequest.type = type;
		this.forumRequest.filter = filter;
		this.forumRequest.order = order;
		this.forumRequest.page = page;
		this.forumRequest.pl = pl;
		doGet(callback);
	}
	
	/**
	 * Keeps id, type, filter and order from earlier calls and changes only the page.
	 */
	public void getForumInfoByPage(int page, ConnectionCallback callback){
		this.forumRequest.page = page;
		doGet(callback);
	}
	
	public void getForumInfoByType(String id, int type, ConnectionCallback callback){
		this.forumRequest.id = id;
		this.forumRequest.type = type;
		doGet(callback);
	}
	
	/**
	 * Sends nothing; it only retargets the next doGet and getCacheData.
	 */
	public void setForumInfoType(String id, int type){
		this.forumRequest.id = id;
		this.forumRequest.type = type;
	}
}
