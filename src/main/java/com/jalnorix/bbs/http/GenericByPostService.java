/*
 * Runs one HTTP POST at a time on an AsyncTask and hands the parsed result to a RequestListener.
 * The caller sets the request with setRequest and, if needed, a body in data, files or images,
 * then calls request(). The task runs onRequest, builds the URL, posts, parses the JSON into the
 * RESPONSE class found by reflection and runs onResponse off the main thread. The listener gets
 * onStart, then onSuccess or onFailure, then onFinish on the main thread unless finish() was
 * called.
 */
package com.jalnorix.bbs.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jalnorix.lib.util.GsonUtil;
import com.jalnorix.lib.util.Http;
import com.jalnorix.lib.util.UiUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

public abstract class GenericByPostService<
		REQUEST extends BasePostRequest,
		RESPONSE extends BaseResponse> {

	private static final String TAG = "网络访问";
	protected Context mContext;
	boolean isFinish = false;

	REQUEST mRequest;
	Class<RESPONSE> mResponseType;
	protected RESPONSE mResponse;
	NetworkTask mTask;
	/**
	 * Body sources, checked in doInBackground in the order images, files, data; none is cleared
	 * after a request, so each carries over to the next unless reset.
	 */
	public byte[] data = null;
	public Map<String, InputStream> files = null;
	public File[] images = null;
	
	protected static final int REQUEST_CODE_LOAD = -1;
	protected static final int REQUEST_CODE_MORE = -2;

	@SuppressWarnings("unchecked")
	public GenericByPostService(Context context) {
		mContext = context;
		// Reads the second type argument of the direct superclass, so only a subclass declared
		// with concrete types works; a generic or indirect subclass throws ClassCastException
		// here.
		mResponseType = (Class<RESPONSE>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[1];
	}

	/**
	 * 请求之前执行，一般用来处理传递信息
	 */
	protected abstract void onRequest(int requestCode, REQUEST request);

	/**
	 * 请求成功对数据进行处理完成之后执行，客户端要用的数据已经实例化了
	 */
	protected abstract void onResponse(int requestCode, REQUEST request,
			RESPONSE response);

	public void finish() {
		isFinish = true;
	};

	@SuppressWarnings("unchecked")
	protected void request(int requestCode, RequestListener listener){
		// Only one task runs at a time: a pending one is cancelled with interruption, and since
		// AsyncTask then calls onCancelled rather than onPostExecute, its listener gets onStart
		// but no result and no onFinish.
		if (mTask != null){
			mTask.cancel(true);
			mResponse = null;
			Log.w(TAG, mRequest.getClass().getSimpleName() + " 前一个任务被取消");
		}
		mTask = new NetworkTask(requestCode,listener);
		mTask.execute("");
	}

	/**
	 * The background task reads this field, so it has to be set before request() is called.
	 */
	protected void setRequest(REQUEST request) {
		this.mRequest = request;
	}

	/**
	 * 对请求发送异常进行拦截
	 */
	protected Exception interceptException(Exception e){
		mResponse = null;
		return e == null ? new Exception("网络异常") : e;
	}
	
	class NetworkTask extends AsyncTask<String, Void, Exception> {
		private int mRequestCode;
		private RequestListener mListener;
		NetworkTask(int requestCode, RequestListener listener){
			super();
			mRequestCode = requestCode;
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mListener.onStart();
		}
		
		@Override
		protected Exception doInBackground(String... params) {
			Exception error = null;
			
			try {
				// Reset when work starts, so a finish() call made before this point is undone.
				isFinish = false;
                long t0 = System.currentTimeMillis();
				
				onRequest(mRequestCode, mRequest);
				String strUrl = mRequest.getUrl();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 请求路径："
						+ strUrl);
				long t1 = System.currentTimeMillis();
				UiUtils.log(TAG, mRequest.getClass().getSimpleName()+" 请求耗时：--" + (t1 - t0) +"ms--");
                // 发送请求获得响应
                byte[] content = images != null ? Http.postImageUpload(strUrl, images) : 
                	files != null ? Http.getWebContentByPost(strUrl, files) : Http.getWebContentByPost(strUrl, data);
                // In the body choice above, non-null images win even when files or data are set
                // too; with both null, data is posted as it stands, possibly null. The reply is
                // decoded as UTF-8.
                String jsonString = new String(content, "UTF-8");
                
                long t2 = System.currentTimeMillis();
                
                UiUtils.log(TAG, mRequest.getClass().getSimpleName()+" 网络耗时：--" + (t2 - t1) +"ms--");
                UiUtils.log(TAG, mRequest.getClass().getSimpleName()+" 响应内容："
						+ jsonString);

                // A task cancelled during the network call skips parsing and onResponse; an empty
                // body parses to a null response, which onResponse and onSuccess then receive.
                if(!isCancelled()){
                    // 将响应内容解析成实例对象
                    mResponse = GsonUtil.getGsonInstance().fromJson(jsonString, mResponseType);
                    
                    long t3 = System.currentTimeMillis();	
                    UiUtils.log(TAG, mRequest.getClass().getSimpleName()+" 解析耗时：--" + (t3 - t2) +"ms--");
                    
                    // 响应已经获得，接下来根据业务需求，对数据进行二次处理
                    onResponse(mRequestCode, mRequest, mResponse);
                    
                    long t4 = System.currentTimeMillis();
                    UiUtils.log(TAG, mRequest.getClass().getSimpleName() + " 响应耗时：--" + (t4 - t3) +"ms--");
                    UiUtils.log(TAG, mRequest.getClass().getSimpleName()+" 总耗时：--" + (t4 - t0) +"ms--");
                } 
                
			} catch (Exception e) {
				// Failures in onRequest, the post, parsing or onResponse all end here and are
				// reported through onFailure.
				error = e;
				UiUtils.log(TAG, "请求发送异常 -- " + e.getMessage());
			} finally {
				if (error != null) {
					if (mRequest != null) {
						Log.e(TAG, mRequest.getClass().getSimpleName() + " 发生错误："
								+ error.getMessage());
					}
					mResponse = null;
					error.printStackTrace();
				}
				
				// Cleared on success and failure alike, unless cancelled (then a new task has taken
				// over), so the next request must set mRequest again.
				if (!isCancelled()) {
					mTask = null;
					mRequest = null;
				}
			}
			
			return error;
		}
		
		@Override
		protected void onPostExecute(Exception error) {
			// After finish(), nothing is called on the listener, not even onFinish.
			if (!isFinish) {
				if (error == null) {
					mListener.onSuccess(mResponse);
				} else {
					// Timeouts and refused host connections also show a long toast; every error
					// still goes to onFailure.
					if (error instanceof SocketTimeoutException) {
						Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_LONG)
								.show();

					} else if (error instanceof HttpHostConnectException) {
						Toast.makeText(mContext, "网络无法连接",
								Toast.LENGTH_LONG).show();
					}
					mListener.onFailure(error, error.getLocalizedMessage());
				}
				mListener.onFinish();
			}
		}
		
	}
}
