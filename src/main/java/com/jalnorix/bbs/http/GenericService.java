/*
 * Runs one GET request at a time on an AsyncTask and parses the JSON reply with Gson into the
 * class given as the subclass's second type argument. After setRequest, request(code, listener)
 * starts a task. onRequest assembles parameters, HttpClient.get fetches the URL, and the raw reply
 * may be written to a cache file and an SD-card log. onResponse then receives the parsed object,
 * and the listener hears the outcome on the UI thread. Starting a request cancels any running
 * task, and finish() mutes the callbacks.
 */
package com.jalnorix.bbs.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.GsonUtil;
import com.jalnorix.lib.util.HttpClient;
import com.jalnorix.lib.util.UiUtils;

import java.lang.reflect.ParameterizedType;
import java.net.SocketTimeoutException;

import org.apache.http.conn.HttpHostConnectException;

public abstract class GenericService<REQUEST extends BaseRequest, RESPONSE extends BaseResponse> {

	private static final String TAG = "网络访问";
	protected static final int REQUEST_CODE_LOAD = -1;
	protected static final int REQUEST_CODE_MORE = -2;
	boolean isFinish = false;
	/**
	 * Both names are one-shot: each is cleared right after the next reply is written, so it must
	 * be set again for every request that should be saved; null or empty means nothing is written.
	 */
	String dataCacheName = null, logFileName = null;
	protected Context mContext;
	REQUEST mRequest;
	protected RESPONSE mResponse;
	protected Class<RESPONSE> mResponseType;
	NetworkTask mTask;

	public GenericService(Context context) {
		this.mContext = context;
		Class<?> cls = getClass();
		ParameterizedType pt = (ParameterizedType) cls.getGenericSuperclass();
		// For FooService extends GenericService<FooRequest, FooResponse>, index 1 yields
		// FooResponse.class. The cast holds only when the subclass names concrete type arguments
		// directly.
		mResponseType = (Class<RESPONSE>) pt.getActualTypeArguments()[1];
	}

	/**
	 * 屏蔽请求返回的数据
	 */
	public void finish() {
		isFinish = true;
	}

	/**
	 * Clears the stored response and swaps a null exception for a generic one, so the result is
	 * never null.
	 */
	protected Exception interceptException(Exception e, int requestCode,
			REQUEST request, RequestListener listener) {
		mResponse = null;
		if (e == null) {
			e = new Exception("网络异常");
		}
		return e;
	}

	protected abstract void onRequest(int requestCode, REQUEST request);

	protected abstract void onResponse(int requestCode, REQUEST request,
			RESPONSE response);

	/**
	 * 要存入缓存的文件名
	 */
	public void setDataCacheName(String dataCacheName) {
		this.dataCacheName = dataCacheName;
	}

	public void setLogFileName(String fileName) {
		this.logFileName = fileName;
	}

	protected void request(int requestCode, RequestListener listener) {

		// 如果前一个任务没有完成，取消之
		if (mTask != null) {
			// The old task then skips parsing and onResponse, and AsyncTask calls onCancelled
			// rather than onPostExecute, so its listener never gets onSuccess, onFailure or
			// onFinish.
			mTask.cancel(true);
			mResponse = null;
			Log.w(TAG, mRequest.getClass().getSimpleName() + " 前一个任务被取消");
		}

		// 发起新请求
		mTask = new NetworkTask(requestCode, listener);
		mTask.execute("");

	}

	protected void setRequest(REQUEST request) {
		this.mRequest = request;
	}

	class NetworkTask extends AsyncTask<String, Void, Exception> {

		private int mRequestCode;

		private RequestListener mListener;

		NetworkTask(int requestCode, RequestListener listener) {
			this.mRequestCode = requestCode;
			this.mListener = listener;
		}

		@Override
		protected Exception doInBackground(String... params) {
			try {
				// Because the flag is reset here, finish() only mutes a task once its background
				// work has started.
				isFinish = false;// 重置为false，控制网络使能
				long startTime = System.currentTimeMillis();
				onRequest(mRequestCode, mRequest);// 参数组装
				String requestUrl = mRequest.getUrl();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 请求路径："
						+ requestUrl);
				// Time from startTime to sendTime covers onRequest and URL building; for example,
				// 1000 to 1004 logs 4 ms.
				long sendTime = System.currentTimeMillis();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 请求耗时：--"
						+ (sendTime - startTime) + "ms--");
				String responseData = HttpClient.get(requestUrl);
				long netTime = System.currentTimeMillis();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 网络耗时：--"
						+ (netTime - sendTime) + "ms--");
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 响应内容："
						+ responseData);
				// The raw reply is saved before the cancellation check, so even a cancelled task
				// writes its cache file and SD-card log.
				if (dataCacheName != null && !dataCacheName.equals("")) {
					FileUtils.saveDataToFile(mContext, dataCacheName,
							responseData);
					dataCacheName = null;
				}
				if (logFileName != null && !logFileName.equals("")) {
					UiUtils.logToSdCard(logFileName, responseData);
					logFileName = null;
				}
				// A cancelled task stops here, so mResponse and onResponse stay untouched.
				if (!isCancelled()) {
					mResponse = (RESPONSE)GsonUtil
							.getGsonInstance().fromJson(responseData, mResponseType);

					long parseTime = System.currentTimeMillis();
					UiUtils.log(TAG, mRequest.getClass().getSimpleName()
							+ " 解析耗时：--" + (parseTime - netTime) + "ms--");
					onResponse(mRequestCode, mRequest, mResponse);
					long responseTime = System.currentTimeMillis();
					UiUtils.log(TAG, mRequest.getClass().getSimpleName()
							+ " 响应耗时：--" + (responseTime - parseTime) + "ms--");
					UiUtils.log(TAG, mRequest.getClass().getSimpleName()
							+ " 总耗时：--" + (responseTime - startTime) + "ms--");
				}
			} catch (Exception e) {
				// Network, parse and onResponse exceptions all end here and are returned, turning
				// the run into an onFailure call.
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
				// The request is cleared after each run that was not cancelled (a cancelled one
				// has been replaced), so callers must call setRequest before the next request().
				if (!isCancelled()) {
					mTask = null;
					mRequest = null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Exception e) {
			// Once finish() has been called, this run delivers no onSuccess, onFailure or
			// onFinish.
			if (!isFinish) {
				if (e == null) {
					mListener.onSuccess(mResponse);
				} else {
					// Only timeouts and refused host connections get a toast; every exception
					// reaches onFailure with its localized message.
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
			// onStart runs on the UI thread before any background work, once per request() call.
			mListener.onStart();
		}
	}

}
