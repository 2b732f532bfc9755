package com.jalnorix.lib.util;

import com.jalnorix.bbs.util.AppConstants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Blocking GET returning the body as text, and query building from RequestParams.
 */
public class HttpClient {

	/** The body of a 200 answer as UTF-8 text; throws on failure or another status. */
	public static String get(String url) throws IOException {
		HttpGet get = new HttpGet(url);
		get.addHeader("User-Agent", AppConstants.USER_AGENT);
		// A new client per call. Connection failures throw IOException.
		HttpResponse response = new DefaultHttpClient().execute(get);
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			throw new IOException("HTTP " + status + " " + url);
		}
		// Uses the charset from Content-Type when the answer names one, else UTF-8.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	/** url followed by "?k=v&..." (or "&k=v..." when url has a query), values encoded. */
	public static String getUrlWithQueryString(String url, RequestParams params) {
		if (params == null || params.params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder();
		try {
			// RequestParams keeps put order and drops null values, so the query follows put order
			// and encode never gets null.
			for (Map.Entry<String, String> entry : params.params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// "a?x=1" with k=v gives "a?x=1&k=v". "a" gives "a?k=v".
		return url + (url.indexOf('?') == -1 ? "?" : "&") + sb;
	}
}
