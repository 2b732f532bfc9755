/*
 * Runs one PUT request at a time on an AsyncTask and parses the JSON reply with Gson into the
 * response class named by the subclass's second type argument. A subclass calls setRequest and
 * then request(code, listener). The task calls onRequest to assemble parameters, then sends the
 * URL and params through Http.getWebContentByPut. It hands the parsed object to onResponse and
 * reports the outcome to the listener on the UI thread. A new request cancels any task still
 * running, and finish() mutes the callbacks.
 */
package com.jalnorix.bbs.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jalnorix.lib.util.GsonUtil;
import com.jalnorix.lib.util.Http;
import com.jalnorix.lib.util.UiUtils;

import java.lang.reflect.ParameterizedType;
import java.net.SocketTimeoutException;

import org.apache.http.conn.HttpHostConnectException;

public abstract class GenericByPutService<REQUEST extends BasePutRequest, RESPONSE extends BaseResponse> {

	private static final String TAG = "网络访问";
	protected static final int REQUEST_CODE_LOAD = -1;
	protected static final int REQUEST_CODE_MORE = -2;
	/**
	 * Reset to false at the start of each doInBackground, so a finish() made before a task begins
	 * running does not mute that task.
	 */
	boolean isFinish = false;
	protected Context mContext;
	REQUEST mRequest;
	protected RESPONSE mResponse;
	Class<RESPONSE> mResponseType;
	NetworkTask mTask;

	public GenericByPutService(Context context) {
		this.mContext = context;
		Class<?> cls = getClass();
		ParameterizedType pt = (ParameterizedType) cls.getGenericSuperclass();
		// Index 1 is RESPONSE: for FooService extends GenericByPutService<FooRequest, FooResponse>
		// this yields FooResponse.class. The subclass must name concrete type arguments in its
		// extends clause for the cast to hold.
		mResponseType = (Class<RESPONSE>) pt.getActualTypeArguments()[1];
	}

	/**
	 * 屏蔽请求返回的数据
	 */
	public void finish() {
		isFinish = true;
	}

	protected Exception interceptException(Exception e) {
		mResponse = null;
		if (e == null) {
			e = new Exception("网络异常");
		}
		return e;
	}

	protected abstract void onRequest(int requestCode, REQUEST request);

	protected abstract void onResponse(int requestCode, REQUEST request,
			RESPONSE response);

	protected void request(int requestCode, RequestListener listener) {
		if (mTask != null) {
			// A cancelled task skips parsing and onResponse, and AsyncTask runs onCancelled
			// instead of onPostExecute, so the old listener gets none of onSuccess, onFailure or
			// onFinish.
			mTask.cancel(true);
			mResponse = null;
			Log.w(TAG, mRequest.getClass().getSimpleName() + " 前一个任务被取消");
		}
		mTask = new NetworkTask(requestCode, listener);
		mTask.execute("");
	}

	protected void setRequest(REQUEST request) {
		this.mRequest = request;
	}

	class NetworkTask extends AsyncTask<String, Void, Exception> {
		private int mRequestCode;
		private RequestListener mListener;

		NetworkTask(int requestCode, RequestListener mListener) {
			this.mRequestCode = requestCode;
			this.mListener = mListener;
		}

		@Override
		protected Exception doInBackground(String... params) {
			try {
				isFinish = false;// 重置为false，控制网络使能
				long startTime=System.currentTimeMillis();
				// onRequest runs before the URL and params are read, so it can fill them into the
				// request.
				onRequest(mRequestCode, mRequest);// 参数组装
				String requestUrl = mRequest.getUrl();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 请求路径："
						+ requestUrl);
				// Each log times one stage. With start 1000, send 1005, net 1300, parse 1320 and
				// response 1330, the logs show 5 ms assembly, 295 ms network, 20 ms parsing, 10 ms
				// onResponse and 330 ms in total.
				long sendTime=System.currentTimeMillis();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 请求耗时：--"
						+ (sendTime-startTime) + "ms--");
				byte[] rawData = Http.getWebContentByPut(requestUrl,
						mRequest.getParam());
				String responseData = new String(rawData, "UTF-8");
				long netTime=System.currentTimeMillis();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 网络耗时：--"
						+ (netTime-sendTime) + "ms--");
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 响应内容："
						+ responseData);
				// The network call still completes for a cancelled task, but its reply is never
				// parsed or passed on.
				if (!isCancelled()){
					mResponse = (RESPONSE)GsonUtil.getGsonInstance().fromJson(responseData, mResponseType);
					long parseTime=System.currentTimeMillis();
					UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 解析耗时：--"
							+ (parseTime-netTime) + "ms--");
					onResponse(mRequestCode, mRequest, mResponse);
					long responseTime=System.currentTimeMillis();
					UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 响应耗时：--"
							+ (responseTime-parseTime) + "ms--");
					UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 总耗时：--"
							+ (responseTime-startTime) + "ms--");
				}				
			} catch (Exception e) {
				// Exceptions from the network, Gson or onResponse all land here and are returned,
				// so the listener gets onFailure instead of onSuccess.
				UiUtils.log(TAG, "请求发送异常 -- " + e.getMessage());
				if (e != null) {
					if (mRequest != null) {
						Log.e(TAG, mRequest.getClass().getSimpleName()
								+ " 发生错误：" + e.getMessage());
					}
					mResponse = null;
					e.printStackTrace();
				}
				return e;
			} finally {
				// This runs on the worker thread before onPostExecute; a cancelled task has been
				// replaced and leaves both alone. The request must be set again through setRequest
				// before every request() call.
				if (!isCancelled()) {
					mTask = null;
					mRequest = null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Exception e) {
			// After finish() no callback runs, not even onFinish, although onStart already did.
			if (!isFinish) {
				if (e == null) {
					mListener.onSuccess(mResponse);
				} else {
					if (e instanceof SocketTimeoutException) {
						Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_LONG)
								.show();
					} else if (e instanceof HttpHostConnectException) {
						Toast.makeText(mContext, "网络无法连接", Toast.LENGTH_LONG)
								.show();
					}
					mListener.onFailure(e, e.getLocalizedMessage());
				}
				mListener.onFinish();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mListener.onStart();
		}
	}

}
