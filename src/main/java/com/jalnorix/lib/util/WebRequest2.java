/*
 * Sends blocking HTTP requests and returns the response body as bytes. GET uses HttpURLConnection
 * with a 20-second connect and read timeout. Form and JSON POSTs are built here and sent by
 * execute on a new DefaultHttpClient. File uploads, PUT and DELETE are handed to Http. The GET and
 * both POST builders send AppConstants.USER_AGENT. They return null on any status other than 200,
 * and also return null after catching an exception.
 */
package com.jalnorix.lib.util;

import com.jalnorix.bbs.util.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Blocking HTTP calls of the forum connectors. Each returns the body of a 200 answer, or null
 * when the request fails or the server answers otherwise.
 */
public class WebRequest2 {

	/**
	 * Milliseconds, applied to both the connect and the read timeout of GET.
	 */
	private static final int TIME_OUT = 20000;
	/**
	 * Read only by the no-argument SyncGet.
	 */
	private String url;

	public WebRequest2() {
	}

	public WebRequest2(String url) {
		this.url = url;
	}

	public byte[] SyncGet() {
		return SyncGet(url);
	}

	public byte[] SyncGet(String url) {
		// An empty URL returns null without opening a connection.
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", AppConstants.USER_AGENT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			// Any status other than 200 gives null, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the stream in 4 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			// Bad URLs, timeouts and I/O errors are logged with the URL and reported as null.
			UiUtils.log("网络访问", "GET失败 " + url + " : " + e);
			return null;
		} finally {
			// Runs on both the success and the failure paths, so the connection is released either
			// way.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** POST of params as a UTF-8 form; null values are left out. */
	public byte[] SyncPost(String url, Map<String, Object> params) {
		// Each value is sent as its toString, so an Integer 5 becomes the field value "5".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					list.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
				}
			}
		}
		try {
			HttpPost post = new HttpPost(url);
			// Failures from encoding or from execute are caught below, printed and turned into
			// null.
			post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** POST of json as an application/json body. */
	public byte[] SyncPost(String url, JSONObject json) {
		try {
			HttpPost post = new HttpPost(url);
			// A null json sends the empty object {}.
			StringEntity entity = new StringEntity(json == null ? "{}" : json.toString(), HTTP.UTF_8);
			entity.setContentType("application/json; charset=UTF-8");
			post.setEntity(entity);
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Multipart POST, one part per file. */
	public byte[] SyncPost(String url, File[] files) {
		return Http.postImageUpload(url, files);
	}

	public byte[] SyncPost(String url, File file) {
		// Wraps the single file in a one-element array so it goes through the same upload path.
		return Http.postImageUpload(url, new File[] { file });
	}

	public byte[] SyncPut(String url) {
		// Passes null params, the same as calling the two-argument form with null.
		return Http.SyncPut(url, null);
	}

	public byte[] SyncPut(String url, Map<String, Object> params) {
		return Http.SyncPut(url, params);
	}

	public byte[] SyncDelete(String url) {
		return Http.SyncDelete(url);
	}

	private byte[] execute(HttpPost post) throws java.io.IOException {
		post.addHeader("User-Agent", AppConstants.USER_AGENT);
		// A new client is created for every post.
		HttpResponse response = new DefaultHttpClient().execute(post);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		// Reads the whole entity into memory.
		return EntityUtils.toByteArray(response.getEntity());
	}
}
