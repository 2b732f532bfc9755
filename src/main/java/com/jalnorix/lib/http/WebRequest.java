/*
 * Sends a blocking HTTP GET, after appending any parameters as an encoded query, with the app's
 * user agent and a 20-second connect and read timeout. SyncGet2 hands back the open body stream of
 * a 200 answer, and null for any other status. SyncGet reads that stream fully into bytes and
 * closes it. The no-argument SyncGet uses the constructor's URL with no parameters.
 */
package com.jalnorix.lib.http;

import com.jalnorix.bbs.util.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking GET of a URL, with optional query parameters. Throws on a failed connection;
 * a non-200 answer gives null.
 */
public class WebRequest {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIME_OUT = 20000;
	private final String url;

	public WebRequest(String url) {
		this.url = url;
	}

	/** url with params appended as an encoded query (after ? or &). */
	public static String __MakeURL(String url, Map<String, Object> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') == -1 ? '?' : '&';
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				// A null value still writes "key=", with nothing after it.
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
				}
				sep = '&';
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public byte[] SyncGet() throws IOException {
		return SyncGet(url, null);
	}

	public byte[] SyncGet(String url, Map<String, Object> params) throws IOException {
		InputStream in = SyncGet2(url, params);
		// Null here means the server answered with a status other than 200.
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// Closing in finally releases the stream even when a read throws.
			in.close();
		}
	}

	/** The open response stream of a 200 answer (the caller closes it), else null. */
	public InputStream SyncGet2(String url, Map<String, Object> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(__MakeURL(url, params)).openConnection();
		conn.setRequestMethod("GET");
		conn.setRequestProperty("User-Agent", AppConstants.USER_AGENT);
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		// getResponseCode connects and sends the request, so a failed connection or a timeout
		// throws IOException here.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			// No stream is returned in this case, so the connection is released here.
			conn.disconnect();
			return null;
		}
		return conn.getInputStream();
	}
}
