/*
 * Small working replacement for xUtils 2's HttpUtils (com.lidroid.xutils), which Maven Central
 * doesn't serve. Only the members the code calls: it sends a request on its own thread pool with
 * the configured retries and timeout, keeps GET answers for the configured cache time, and hands
 * the answer to the callback on the calling thread's looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class HttpUtils {
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

	private int retryCount = 3;
	private int timeout = 15000;
	private long cacheExpiry = 60000;
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	public HttpUtils configRequestRetryCount(int count) {
		retryCount = count;
		return this;
	}

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	public HttpUtils configRequestThreadPoolSize(int size) {
		pool.shutdown();
		pool = Executors.newFixedThreadPool(size);
		return this;
	}

	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		Looper looper = Looper.myLooper();
		final Handler poster = new Handler(looper != null ? looper : Looper.getMainLooper());
		final String target = withQuery(url, params);
		pool.execute(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Object result = null;
				HttpException failure = null;
				for (int attempt = 0; attempt <= retryCount; attempt++) {
					try {
						result = fetch(method, target, params);
						failure = null;
						break;
					} catch (HttpException e) {
						failure = e;
					}
				}
				final Object answer = result;
				final HttpException error = failure;
				poster.post(new Runnable() {
					@Override
					public void run() {
						if (callBack == null) {
							return;
						}
						if (error == null) {
							callBack.onSuccess(new ResponseInfo<T>((T) answer));
						} else {
							callBack.onFailure(error, error.getMessage());
						}
					}
				});
			}
		});
		// The returned handler is never tied to the request, so nothing can cancel or follow it,
		// unlike the xUtils handler, which can cancel the request it stands for.
		return handler;
	}

	private static String withQuery(String url, RequestParams params) {
		if (params == null || params.getQueryStringParams() == null) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		for (NameValuePair pair : params.getQueryStringParams()) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			sb.append(java.net.URLEncoder.encode(pair.getName())).append('=')
					.append(java.net.URLEncoder.encode(pair.getValue()));
		}
		return sb.toString();
	}

	private String fetch(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		if (method == HttpRequest.HttpMethod.GET) {
			synchronized (CACHE) {
				Object[] hit = CACHE.get(url);
				if (hit != null && System.currentTimeMillis() - (Long) hit[0] < cacheExpiry) {
					return (String) hit[1];
				}
			}
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod(method.name());
			if (params != null && params.getEntity() != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				params.getEntity().writeTo(out);
				out.close();
			}
			int code = connection.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code, connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			String result = body.toString("UTF-8");
			if (method == HttpRequest.HttpMethod.GET) {
				synchronized (CACHE) {
					CACHE.put(url, new Object[] { System.currentTimeMillis(), result });
				}
			}
			return result;
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}
}
