/*
 * Sends a PUT to /Forum/{id}?a={operate} through AsyncRequest, parses the JSON reply into a
 * JoinClockResponse and hands it to the callback.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.JoinClockResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

public class JoinClockConnector extends BaseConnector {
	/**
	 * The first slot takes the board id, the second the operation code.
	 */
	String api = "/Forum/%s?a=%s";
	public static final String OPERATE_DK = "dk";//打卡
	public static final String OPERATE_RZ = "rz";//入驻
	public static final String OPERATE_QX = "qx";//取消
	public JoinClockConnector(Context context){
		super(context);
	}
	
	
	/**
	 * operate goes into the query unchanged, so it should be one of OPERATE_DK, OPERATE_RZ or
	 * OPERATE_QX.
	 */
	public void signInOrClock(final String id,final String operate,ConnectionCallback callback){
		super.AsyncRequest(new AsyncIncident() {
			@Override
			public Object incident() {
				String uri = formatApiUrl(api,id, operate);
				WebRequest2 wr = new WebRequest2();
				byte[] data = wr.SyncPut(uri);
				
				// An empty reply yields a null result and skips the log.
				if(data == null)
					return null;
				
				JoinClockResponse jcreponse = FileUtils.ReadFromJsonData(data,
						JoinClockResponse.class);
				UiUtils.log("打卡 ---  "+new String(data));
				return jcreponse;
			}
		}, callback);
	

	}
}
