/*
 * Sends HTTP requests through one shared xUtils HttpUtils, set up once in the constructor with
 * retries, timeout, cache expiry and a single-thread pool. Callers usually get the instance from
 * getInstance, then call get, post, put or delete. Each of these passes the URL and params to
 * showUrl and then to HttpUtils.send, and the result comes back through the callback. The static
 * helpers fix and gfix fill the PARAM placeholders in URL templates before a request is sent.
 */
package com.talnelin.heartstoneyp.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * 用于管理API的类
 * 
 */
public class API {
	protected static final String TAG = "API";

	/**
	 * Lazily created by getInstance; the public constructor can still make other instances, each
	 * with its own HttpUtils.
	 */
	private static API instance = null;
	private HttpUtils httpUtils;

	/**
	 * Every request made through this instance uses these settings. The cache expiry 60 * 100 is
	 * 6000 ms, the same 6 s as the timeout. With a pool of one thread, queued requests run one
	 * after another.
	 */
	public API() {
		this.httpUtils = new HttpUtils();

		// 尝试三次重试
		httpUtils.configRequestRetryCount(3);
		// 设置连接超时时间6s
		httpUtils.configTimeout(6000);
		// 设置缓存时间6s
		httpUtils.configDefaultHttpCacheExpiry(60 * 100l);
		// 同一并发。
		httpUtils.configRequestThreadPoolSize(1);

	}

	/**
	 * 格式化输出
	 * 
	 * @param src
	 * @param params
	 * @return
	 */
	public static String fix(String src, Object... params) {
		// Replaces PARAMj with params[j] for j = 0, 1, …; for example fix("u/PARAM0/PARAM1", 5,
		// "x") gives "u/5/x". With no params src is returned unchanged, and String.valueOf turns a
		// null value into "null".
		for (int j = 0;; j++) {
			if (j >= params.length) {
			}
			if (j >= params.length) {
				return src;

			}
			src = src.replace("PARAM" + j, String.valueOf(params[j]));

		}

	}

	/**
	 * 获取API实例对象
	 * 
	 * @return
	 */
	public static API getInstance() {
		if (instance == null) {
			instance = new API();// 懒汉单例模式
		}
		return instance;
	}

	/**
	 * Every occurrence of PARAM takes params[0] and later elements are ignored; an empty array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String gfix(String api, Object[] params) {
		return api.replace("PARAM", String.valueOf(params[0]));
	}

	/**
	 * 拼接URL（包括参数）并读取请求体首行，结果不输出
	 * 
	 * @param method
	 * @param url
	 * @param params
	 */
	private void showUrl(String method, String url, RequestParams params) {
		if (params != null) {
			List<NameValuePair> paramList = params.getQueryStringParams();
			if ((paramList != null) && (paramList.size() > 0)) {
				// Joins the query pairs as name=value separated by &, with no URL encoding; pairs
				// (a,1),(b,2) give url?a=1&b=2.
				StringBuilder paramStr = new StringBuilder(String.valueOf(url)
						+ "?");
				for (int i = 0; i < paramList.size(); i++) {
					paramStr.append(paramList.get(i).getName() + "="
							+ paramList.get(i).getValue());
					if (i < paramList.size() - 1)
						paramStr.append("&");
				}

				url = paramStr.toString();
			}
			try {
				HttpEntity entity = params.getEntity();
				// Only a repeatable body is read, so send still gets a stream body whole; a multipart
				// body, which has no content to read, is skipped by the catch.
				if (entity != null && entity.isRepeatable()) {
					BufferedReader br = new BufferedReader(new InputStreamReader(
							entity.getContent()));
					String postData = br.readLine();
					if (postData != null)
						postData = postData + "\n";
				}
			} catch (IOException | UnsupportedOperationException e) {
			}
		}

	}

	/**
	 * 处理delete请求.
	 */
	public HttpHandler<String> delete(String url,
			RequestParams paramRequestParams,
			RequestCallBack<String> requestCallBack) {
		// Each verb method calls showUrl before send. The handler is returned at once and the
		// response reaches requestCallBack later.
		showUrl("DELETE", url, paramRequestParams);

		return this.httpUtils.send(HttpRequest.HttpMethod.DELETE, url,
				paramRequestParams, requestCallBack);
	}

	/**
	 * 处理get请求.
	 */
	public HttpHandler<String> get(String url, RequestParams paramRequestParams,
			RequestCallBack<String> requestCallBack) {
		showUrl("GET", url, paramRequestParams);

		return this.httpUtils.send(HttpRequest.HttpMethod.GET, url,
				paramRequestParams, requestCallBack);
	}

	/**
	 * 处理post请求.
	 */
	public HttpHandler<String> post(String url,
			RequestParams paramRequestParams,
			RequestCallBack<String> requestCallBack) {
		showUrl("POST", url, paramRequestParams);

		return this.httpUtils.send(HttpRequest.HttpMethod.POST, url,
				paramRequestParams, requestCallBack);
	}

	/**
	 * 处理put请求.
	 */
	public HttpHandler<String> put(String url, RequestParams paramRequestParams,
			RequestCallBack<String> requestCallBack) {
		showUrl("PUT", url, paramRequestParams);

		return this.httpUtils.send(HttpRequest.HttpMethod.PUT, url,
				paramRequestParams, requestCallBack);
	}
}
