/*
 * Base for the app's HTTP connectors: subclasses build a URL with formatApiUrl or
 * formatApiUrlFromTqApi and pass it to an Async* helper, which wraps a blocking WebRequest2 call
 * in an AsyncIncident for AsyncRequest. AsyncRequest runs the incident on a new thread and
 * delivers its result to the ConnectionCallback through a Handler bound to the calling thread. The
 * GET helper with a cache name also writes each raw response to a named cache and immediately
 * returns what that cache already holds.
 */
package com.jalnorix.bbs.http.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android网络请求基类
 * 
 */
public abstract class BaseConnector {

	protected final String tag = "网络访问";

    protected Context context;

    /**
     * Copied from AppConstants at construction, so later changes there do not reach existing
     * instances; formatApiUrl appends them as query parameters, formatApiUrlFromTqApi substitutes
     * them into path segments.
     */
    protected String dk;						// 设备key
	protected String ak;						// 访问key

	public BaseConnector(Context context) {
		this.context = context;
		this.dk = AppConstants.DeviceKey;
		this.ak = AppConstants.AccessKey;
	}

	/**
	 * 设置API参数
	 * 
	 * @param String
	 *            api 待设置的api
	 * @param String
	 *            str 设置的值
	 * @return String 结果
	 */
	private String setApiParam(String api, String str) {
		int leftv = -1;
		int rightv = -1;
		String head = "";
		String footer = "";
		String finalString = "";
		// 转换字符串
		api = api.replace("%d", "%s");
		if (api.indexOf("%s") != -1) {
			leftv = api.indexOf("%s");
		} else {
			new Exception("字符串格式转换错误");
			leftv = 0;
		}
		rightv = leftv + 1;
		head = api.substring(0, leftv);
		footer = api.substring(rightv + 1, api.length());
		finalString = head + str + footer;
		return finalString;
	}

	/**
	 * Delete方式请求
	 * 
	 * @param String
	 *            url - 要请求的网址
	 * @param callback
	 *            回调
	 */
	public <T> void AsyncDelete(final String url, ConnectionCallback<T> callback) {
		AsyncRequest(new AsyncIncident() {
			@Override
			public Object incident() {
				// Unlike the other helpers this goes through the TQ formatter, and the callback
				// always receives null whatever the server returns.
				String newUrl = formatApiUrlFromTqApi(url);

				new WebRequest2().SyncDelete(newUrl);
				return null;
			}
		}, callback);
	}

	/**
	 * Get方式获取数据，请求结果存入缓存，并立即返回缓存中已有的数据
	 * 
	 * @param url
	 *            访问地址
	 * @param cacheName
	 *            缓存的名字，为空则不使用缓存
	 * @param clazz
	 *            Json转换的bean.class
	 * @param callback
	 *            回调
	 */
	public <T> T AsyncGet(final String url, final String cacheName,
                          final Class<T> clazz, ConnectionCallback<T> callback) {

		// The request runs in the background while this method reads the cache and returns at
		// once, so the return value is usually data saved by an earlier call.
		AsyncRequest(new AsyncIncident() {
			@Override
			public Object incident() {
				Object obj = null;

				WebRequest2 request = new WebRequest2(url);
				byte[] data = request.SyncGet();
				if (data != null) {

					System.out.println("请求结果：" + new String(data));
					if (!StringUtils.isEmpty(cacheName)) {
						// Raw text is cached before parsing, so a body that fails to parse still
						// replaces the cache.
						saveCacheDataByName(cacheName, new String(data)); // 保存缓存
					}
					// With a null clazz the cache is still filled but the callback receives null.
					if (clazz != null) {
						obj = FileUtils.ReadFromJsonData(data, clazz);
					}
					return obj;
				}
				return obj;
			}
		}, callback);

		// With an empty cacheName nothing is saved and null is returned, which the three-argument
		// overload relies on.
		return StringUtils.isEmpty(cacheName) ? null : (T) getCacheDataByName(cacheName, clazz); // 返回缓存
	}

	public void AsyncGet(final String url, ConnectionCallback<JSONObject> callback) {

		AsyncRequest(new AsyncIncident<JSONObject>() {
			@Override
			public JSONObject incident() {
				JSONObject obj = null;

				WebRequest2 request = new WebRequest2(url);
				byte[] data = request.SyncGet();
				if (data != null) {
					UiUtils.log(tag, "请求结果：" + new String(data));
					try {
						// Malformed JSON is logged and the callback receives null instead of an
						// exception.
						obj = new JSONObject(new String(data));
					} catch (JSONException e) {
						UiUtils.log(tag, "Json解析出错");
						e.printStackTrace();
					}
					return obj;
				}
				return obj;
			}
		}, callback);
	}

	/**
	 * Get方式获取数据，不使用缓存
	 * 
	 * @param url
	 *            访问地址
	 * @param clazz
	 *            Json转换的bean.class
	 * @param callback
	 *            回调
	 */
	public <T> void AsyncGet(String url, Class<T> clazz,
			ConnectionCallback<T> callback) {
		AsyncGet(url, "", clazz, callback);
	}

	/**
	 * Post方式获取数据
	 * 
	 * @param url
	 *            访问地址
	 * @param clazz
	 *            Json转换的bean.class
	 * @param callback
	 *            回调
	 */
	public <T> void AsyncPost(String url, Class<T> clazz,
                              ConnectionCallback<T> callback) {
		AsyncPost(url, null, clazz, callback);
	}

	/**
	 * Post方式获取数据，与get方式相比，有参数传递
	 * 
	 * @param url
	 *            访问地址
	 * @param params
	 *            传递参数
	 * @param clazz
	 *            Json转换的bean.class
	 * @param callback
	 *            回调
	 */
	public <T> void AsyncPost(final String url, final Map<String, Object> params,
			final Class<T> clazz, ConnectionCallback<T> callback) {
		AsyncRequest(new AsyncIncident() {

			@Override
			public Object incident() {
				Object obj = null;

				WebRequest2 request = new WebRequest2();
				byte[] data = request.SyncPost(url, params);
				if (data == null)
					return obj;
				System.out.println("请求结果：" + new String(data));
				UiUtils.log(tag, "请求结果：" + new String(data));
				obj = FileUtils.ReadFromJsonData(data, clazz);
				return obj;
			}
		}, callback);
	}

	/**
	 * Put方式获取数据
	 * 
	 * @param url
	 *            访问地址
	 * @param clazz
	 *            Json转换的bean.class
	 * @param callback
	 *            回调
	 */
	public <T> void AsyncPut(String url, Class<T> clazz,
			ConnectionCallback<T> callback) {
		AsyncPut(url, null, clazz, callback);
	}

	/**
	 * Put方式获取数据，有参数
	 * 
	 * @param url
	 *            访问地址
	 * @param params
	 *            参数
	 * @param clazz
	 *            Json转换的bean.class
	 * @param callback
	 *            回调
	 */
	public <T> void AsyncPut(final String url, final Map<String, Object> params,
			final Class<T> clazz, ConnectionCallback<T> callback) {
		AsyncRequest(new AsyncIncident() {

			@Override
			public Object incident() {
				Object obj = null;

				WebRequest2 request = new WebRequest2();
				byte[] data = request.SyncPut(url, params);
				if (data == null)
					return obj;
				UiUtils.log(tag, "请求结果：" + new String(data));
				obj = FileUtils.ReadFromJsonData(data, clazz);
				return obj;
			}
		}, callback);
	}

	/**
	 * 异步请求
	 * 
	 * @param incident
	 *            自定义事件
	 * @param callback
	 *            回调
	 */
	@SuppressLint("HandlerLeak")
	public <T> void AsyncRequest(final AsyncIncident<T> incident,
			final ConnectionCallback<T> callback) {

		// new Handler() binds to the calling thread's Looper, so AsyncRequest must be called from
		// a thread that has one, normally the main thread; the callback runs there, and a null
		// callback just drops the result.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (callback != null) {
					callback.result((T) msg.obj);
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				// Runs on the new thread; if the incident throws, the thread ends before any
				// message is sent and the callback is never called.
				T result = incident.incident();
				Message msg = handler.obtainMessage();
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 格式化API地址
	 * 
	 * @param apiurl
	 *            不完整的api地址
	 * @param param
	 *            相应API地址的参数
	 * @return 完整的请求地址
	 */
	public String formatApiUrl(String apiurl, Object... param) {
		for (int i = 0; param != null && i < param.length; i++) {
			apiurl = setApiParam(apiurl, param[i] + "");
		}
		String url = apiurl;
		url = url.indexOf("?") == -1 ? url + "?" : url + "&"; // 判断是否应该追加&号

        String keyStr = "dk=" + dk + "&ak=" + ak;

		url += keyStr;

        if (url.indexOf("http://") == -1) {
			url = AppConstants.ACCESS_LINK + url;
		}
		UiUtils.log(tag, "请求URL：" + url);

        return url;
	}

	public String formatApiUrlFromTqApi(String apiurl, Object... param) {
		String url = apiurl;
		// Every "/dk/" becomes "/<dk>/"; then only the first match among "/dk?", "/ak?" and "/ak",
		// checked in that order, has all its occurrences replaced.
		if (url.indexOf("/dk/") != -1) {
			url = url.replace("/dk/", "/" + dk + "/");
		}
		
		if (url.indexOf("/dk?") != -1) {
			url = url.replace("/dk?", "/" + dk + "?");
		} else if (url.indexOf("/ak?") != -1) {
			url = url.replace("/ak?", "/" + ak + "?");
		} else if (url.indexOf("/ak") != -1) {
			url = url.replace("/ak", "/" + ak);
		}
		
		// Only the first "&channel=" gets AppConstants.CHANNEL_NAME inserted after it.
		if (url.indexOf("&channel=") != -1) {
			String str = "&channel=" + AppConstants.CHANNEL_NAME;
			url = url.replaceFirst("&channel=", str);
		}
		// Keys are substituted before positional parameters, no dk/ak query string is appended,
		// and relative paths get ACCESS_LINK_TQ instead of ACCESS_LINK.
		for (int i = 0; param != null && i < param.length; i++) {
			url = setApiParam(url, param[i] + "");
		}

		if (url.indexOf("http://") == -1) {
			url = AppConstants.ACCESS_LINK_TQ + url;
		}

		UiUtils.log(tag, "请求URL：" + url);

		return url;
	}

	/**
	 * 获取缓存数据
	 * 
	 * @param name
	 *            缓存的名字
	 * @param clazz
	 *            转换的json类
	 */
	public <T> T getCacheDataByName(String name, Class<T> clazz) {
		// Reads back, parsed into clazz, the text that AsyncGet stored under the same name via
		// saveCacheDataByName.
		T data = (T) FileUtils.getCacheData(context, name, clazz);
		return data;
	}

	/**
	 * 保存缓存数据
	 * 
	 * @param name
	 *            缓存的名字
	 */
	public void saveCacheDataByName(String name, String data) {
		FileUtils.saveDataToFile(context, name, data);
	}

}
