package com.jalnorix.lib.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.util.Log;

import com.jalnorix.bbs.util.AppConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Http {
	/**
	 * Initial capacity of the buffer in imageToStream (10240 bytes); the buffer grows if the PNG
	 * is larger.
	 */
	private static final int size = 1024 * 10;
	/**
	 * Milliseconds; used as both connect and socket timeout for the HttpClient methods and as the
	 * default timeout for GET and POST.
	 */
	private static final int TIME_OUT = 20000;
	private static String PROXY_IP = "http://10.0.0.172:80";
	/**
	 * Read on every request, so setting it changes the routing of all later calls from any caller.
	 */
	public static boolean isCMWAP = false;
	/**
	 * The same boundary appears in the POST Content-Type header and in every part written here, so
	 * bodies built by imageToStream match what the byte[] POST declares.
	 */
	public static final String BOUNDARY = "3sa9dt8r6nw";
	public static final String MP_BOUNDARY = "--" + BOUNDARY;
	public static final String END_MP_BOUNDARY = "--" + BOUNDARY + "--";
	static String PREFIX = "--", LINEND = "\r\n";
	static String MULTIPART_FROM_DATA = "multipart/form-data";
	static String CHARSET = "UTF-8";
	/**
	 * Every DefaultHttpClient created below is built from these parameters, so the static block's
	 * timeouts apply to DELETE, PUT and upload alike.
	 */
	private static HttpParams httpParameters = new BasicHttpParams();
	static {
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
	}

	// ==========================使用httpclient
	public static byte[] SyncDelete(String url) {
		byte[] content = null;
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpDelete httpDelete = new HttpDelete(url);
		httpDelete.addHeader("User-Agent", AppConstants.USER_AGENT);
		try {
			HttpResponse httpResponse = httpClient.execute(httpDelete);
			// Only status 200 reads the body; any other code, including 201 or 204, leaves content
			// null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	public static byte[] SyncPut(String url, Map<String, Object> params) {
		byte[] content = null;
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		List<NameValuePair> list = null;
		// A null map sends the PUT with no body at all.
		if (params != null) {
			list = new ArrayList<NameValuePair>();
			Set<String> keyset = params.keySet();
			for (String key : keyset) {
				// Each value is sent as its toString() form, in the map's key iteration order,
				// then form-encoded as UTF-8 below.
				list.add(new BasicNameValuePair(key, params.get(key).toString()));
			}
		}
		HttpPut put = new HttpPut(url);
		put.addHeader("User-Agent", AppConstants.USER_AGENT);
		try {
			if (list != null) {
				put.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
			}
			HttpResponse httpResponse = httpClient.execute(put);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Returns the open response stream; the caller must read and close it, and the connection is
	 * never disconnected here. Only the connect timeout is set, so reads use the connection's
	 * default read timeout.
	 */
	public static InputStream getImageString(String url, int timeOut) throws IOException {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
			url = url.intern();
		}
		URLParse parseObj = new URLParse(url);
		// Through the proxy only the path from URLParse is kept; host and port travel in the
		// X-Online-Host header instead.
		URL realUrl = isCMWAP ? new URL(PROXY_IP + parseObj.getPath()) : new URL(url);
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
		if (isCMWAP) {
			conn.setRequestProperty("X-Online-Host", parseObj.getHost() + ":" + parseObj.getPort());
		}
		conn.setRequestMethod("GET");
		conn.setRequestProperty("User-Agent", AppConstants.USER_AGENT);
		conn.setRequestProperty("Accept", "text/html");
		conn.setConnectTimeout(timeOut);
		InputStream is = null;
		try {
			// A non-200 status returns null without opening the input stream.
			if (conn.getResponseCode() != HttpStatus.SC_OK) {
				return null;
			}
			is = conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * get方式获取网页内容
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static byte[] getWebContentByGet(String url) throws IOException {
		return getWebContentByGet(url, "UTF-8", TIME_OUT);
	}

	/**
	 * There is no status check; for a status of 400 or above, getInputStream throws IOException,
	 * which propagates to the caller.
	 */
	public static byte[] getWebContentByGet(String url, String enc, int timeOut) throws IOException {
		byte[] contentByte = null;
		// A null or empty URL returns null before any connection is opened.
		if (url == null || url.length() == 0) {
			return contentByte;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
			url = url.intern();
		}
		URLParse parseObj = new URLParse(url);
		URL realUrl = isCMWAP ? new URL(PROXY_IP + parseObj.getPath()) : new URL(url);
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
		if (isCMWAP) {
			conn.setRequestProperty("X-Online-Host", parseObj.getHost() + ":" + parseObj.getPort());
		}
		conn.setRequestMethod("GET");
		conn.setRequestProperty("User-Agent", AppConstants.USER_AGENT);
		conn.setRequestProperty("Accept", "text/html");
		conn.setConnectTimeout(timeOut);
		conn.setReadTimeout(timeOut);
		ByteArrayOutputStream bstream = new ByteArrayOutputStream();
		BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
		int current = 0;
		// Reads one byte at a time; the BufferedInputStream keeps this from becoming one socket
		// read per byte.
		while ((current = in.read()) != -1) {
			bstream.write((byte) current);
		}
		conn.disconnect();
		contentByte = bstream.toByteArray();
		return contentByte;
	}

	/*******************************************************************************************
	 * 仿照WEB提交表单方式上传文件.
	 * 
	 * @param url
	 * @param streams
	 *            要上传文件的名字和文件的输入流.
	 * @return
	 * @throws IOException
	 *******************************************************************************************/
	public static byte[] getWebContentByPost(String url, Map<String, InputStream> streams) throws IOException {
		return getWebContentByPost(url, streams, CHARSET, TIME_OUT);
	}

	/**
	 * Each map entry becomes one part with field name file[] and the map key as filename, so for a
	 * key "a.jpg" the body is the boundary line, the two header lines, a blank line, the stream's
	 * bytes, CRLF, and finally "--" + BOUNDARY + "--" CRLF.
	 */
	public static byte[] getWebContentByPost(String url, Map<String, InputStream> streams, String enc, int timeOut)
			throws IOException {
		byte[] contentByte = null;
		if (url == null || url.length() == 0) {
			return contentByte;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
			url = url.intern();
		}
		URLParse parseObj = new URLParse(url);
		URL realUrl = isCMWAP ? new URL(PROXY_IP + parseObj.getPath()) : new URL(url);
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
		if (isCMWAP) {
			conn.setRequestProperty("X-Online-Host", parseObj.getHost() + ":" + parseObj.getPort());
		}
		// 发送POST请求必须设置如下两行
		conn.setDoOutput(true);
		conn.setDoInput(true);

		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);
		conn.setRequestProperty("User-Agent", AppConstants.USER_AGENT);
		conn.setRequestProperty("Accept", "text/xml");
		conn.setConnectTimeout(timeOut);
		conn.setReadTimeout(timeOut);
		conn.connect();

		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

		if (streams != null) {
			Set<String> fileNameSet = streams.keySet();
			for (String fileName : fileNameSet) {
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINEND);
				sb.append("Content-Disposition: form-data; name=\"file[]\"; filename=\"" + fileName + "\"" + LINEND);
				sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
				sb.append(LINEND);
				Log.i("网络访问", "拼接文件字符串   --  " + sb.toString());
				// Header text is encoded with the platform default charset, which decides how a
				// non-ASCII filename appears on the wire.
				dos.write(sb.toString().getBytes());
				InputStream is = streams.get(fileName);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
				}
				// Each supplied stream is consumed to its end and closed here, so callers must not
				// reuse it.
				is.close();
				dos.write(LINEND.getBytes());
			}

		}
		// Written even when streams is null or empty, in which case the body is only this closing
		// delimiter.
		byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();// 数据结束标志
		dos.write(end_data);

		dos.flush();
		// The request body must be complete and closed before getResponseCode(), which waits for
		// the server's reply.
		dos.close();
		try {
			if (conn.getResponseCode() != HttpStatus.SC_OK) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		ByteArrayOutputStream bstream = new ByteArrayOutputStream(500000);
		InputStream in = conn.getInputStream();
		int current = 0;
		while ((current = in.read()) != -1) {
			bstream.write((byte) current);
		}
		conn.disconnect();
		contentByte = bstream.toByteArray();
		return contentByte;
	}

	public static byte[] getWebContentByPost(String url, byte[] streams) throws IOException {
		return getWebContentByPost(url, streams, CHARSET, TIME_OUT);
	}

	/*******************************************************************************************
	 * 自定义格式上传，请按照请求格式编写好上传内容.
	 * 
	 * @param url
	 * @param streams
	 *            输入流.
	 * @return
	 * @throws IOException
	 *******************************************************************************************/
	public static byte[] getWebContentByPost(String url, byte[] streams, String enc, int timeOut) throws IOException {
		byte[] contentByte = null;
		if (url == null || url.length() == 0) {
			return contentByte;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
			url = url.intern();
		}
		URLParse parseObj = new URLParse(url);
		URL realUrl = isCMWAP ? new URL(PROXY_IP + parseObj.getPath()) : new URL(url);
		HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
		if (isCMWAP) {
			conn.setRequestProperty("X-Online-Host", parseObj.getHost() + ":" + parseObj.getPort());
		}
		// 发送POST请求必须设置如下两行
		conn.setDoOutput(true);
		conn.setDoInput(true);

		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + "; boundary=" + BOUNDARY);
		conn.setRequestProperty("User-Agent", AppConstants.USER_AGENT);
		conn.setRequestProperty("Accept", "text/xml");
		conn.setConnectTimeout(timeOut);
		conn.setReadTimeout(timeOut);
		conn.connect();

		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

		if (streams != null) {
			dos.write(streams);
		}

		dos.flush();
		dos.close();
		try {
			if (conn.getResponseCode() != HttpStatus.SC_OK) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		ByteArrayOutputStream bstream = new ByteArrayOutputStream(500000);
		InputStream in = conn.getInputStream();
		int current = 0;
		while ((current = in.read()) != -1) {
			bstream.write((byte) current);
		}
		conn.disconnect();
		contentByte = bstream.toByteArray();
		return contentByte;
	}

	/**
	 * put方式获取网页内容
	 * 
	 * @param url
	 * @param map
	 * @return
	 */
	public static byte[] getWebContentByPut(String url, Map<String, Object> map) {
		// Same result rules as SyncPut: null on a non-200 status or on any exception.
		return SyncPut(url, map);
	}

	/**
	 * @param bitmap
	 * @param picKey
	 *            key名字
	 * @param imageName
	 *            key对应的value，类型为String
	 * @return
	 */

	public static ByteArrayOutputStream imageToStream(Bitmap bitmap, String picKey, String imageName) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(size);

		byte[] byteContent = null;
		StringBuilder sb = new StringBuilder();
		sb.append(MP_BOUNDARY).append(LINEND);
		sb.append("Content-Disposition: form-data; name=").append(picKey + "; ");// key名字，上传的名字
		sb.append("filename=").append(imageName).append(LINEND);// value值，名字

		sb.append("Content-Type: ").append("image/png").append(LINEND).append(LINEND); // 空行之后是二进制数据
		byteContent = sb.toString().getBytes();
		try {
			baos.write(byteContent);
			if (bitmap != null) {
				bitmap.compress(CompressFormat.PNG, 100, baos);
			}
			baos.write(LINEND.getBytes());
			byteContent = (LINEND + END_MP_BOUNDARY).getBytes();
			baos.write(byteContent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos;
	}

	/**
	 * @param url
	 *            请求上传图片网站url
	 * @param files
	 *            上传文件类型
	 * @return
	 */

	public static byte[] postImageUpload(String url, File[] files) {
		byte[] content = null;
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost post = new HttpPost(url);
		post.addHeader("User-Agent", AppConstants.USER_AGENT);
		try {
			if (files != null && files.length > 0) {
				MultipartEntity mpEntity = new MultipartEntity();
				// 上传图片
				for (File file : files) {
					if (file != null) {
						FileBody fileBody = new FileBody(file);
						mpEntity.addPart(file.getName(), fileBody);
					}
				}

				post.setEntity(mpEntity);
			}
			// 最多尝试三次
			for (int i = 0; i < 3; i++) {
				HttpResponse httpResponse = httpClient.execute(post);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					content = EntityUtils.toByteArray(httpResponse.getEntity());
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
