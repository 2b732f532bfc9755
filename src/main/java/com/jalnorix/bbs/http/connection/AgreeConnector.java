/*
 * Sends a like, quit or gag action on a post as an HTTP PUT and hands the parsed AgreeResponse to
 * a callback. doAgree formats the post ID and action code into the URL inside an incident that
 * BaseConnector.AsyncRequest runs on a background thread.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.AgreeResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

/**
 * @Title: AgreeConnector
 */
public class AgreeConnector extends BaseConnector {

	/**
	 * Action codes placed in the vt query parameter; doAgree passes its type argument through
	 * unchanged.
	 */
	public static final String request_quit = "0";
	public static final String request_agree = "1";
	public static final String request_gag = "2";
	
	String api = "/Post/%s?vt=%s";

	public AgreeConnector(Context context) {
		super(context);
	}

	/**
	 * 赞
	 * @param id 帖子ID
	 * @param type 请求类型（request_quit / request_agree / request_gag）
	 * @param callback 回调函数
	 */
	public void doAgree(final String id, final String type,
			ConnectionCallback<AgreeResponse> callback) {

		super.AsyncRequest(new AsyncIncident<AgreeResponse>() {

			@Override
			public AgreeResponse incident() {
				// For id "42" and request_agree this yields "/Post/42?vt=1" plus the dk/ak keys
				// and base address.
				String url = formatApiUrl(api, id, type);
				byte[] data = new WebRequest2().SyncPut(url);
				AgreeResponse obj = null;
				if (data == null)
					return obj;
				UiUtils.log("赞 --  " + new String(data));
				obj = FileUtils.ReadFromJsonData(data, AgreeResponse.class);
				return obj;
			}
		}, callback);

	}
}
