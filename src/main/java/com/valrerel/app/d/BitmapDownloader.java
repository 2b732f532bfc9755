/*
 * Performs blocking HTTP GET, POST, PUT, DELETE and multipart upload requests with the Apache
 * HttpClient, returning the response body as bytes only when the status is 200 and null otherwise.
 * Every request builds a fresh DefaultHttpClient from the shared timeout parameters and sends one
 * process-wide User-Agent. downloadBitmap layers image decoding on httpGet, and buildUrl appends
 * query parameters for GET and DELETE.
 */
package com.valrerel.app.d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.valrerel.app.MainApp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Basic HTTP communication
 */
public class BitmapDownloader {

	private String baseUrl;
	/**
	 * Timeout settings shared by every client this instance creates.
	 */
	private HttpParams params;
	/**
	 * Static, so one value serves all instances; the constructor fills it only while it is still
	 * empty.
	 */
	private static String USER_AGENT;
	
	public BitmapDownloader() {
		this("");
	}
	
	public BitmapDownloader(String baseUrl) {
		params = new BasicHttpParams();
		//Connection timeout: 30s
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		//Read data timeout: 30s
		HttpConnectionParams.setSoTimeout(params, 30000);
		this.baseUrl = baseUrl;
		// Every constructor call runs buildUserAgent, but after the first one the cached value is
		// returned unchanged.
		USER_AGENT = buildUserAgent();
	}
	
	public static String buildUrl(String fullUrl, Map<String, Object> params) {
		//拼接URL
		StringBuilder sb = new StringBuilder(fullUrl);
		if (sb.indexOf("?")<0) sb.append('?');
		for(String key: params.keySet()) {
			sb.append('&');
			sb.append(key);
			sb.append('=');
			sb.append(encodeValue(String.valueOf(params.get(key))));
		}
		return sb.toString().replace("?&", "?");
	}
	
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback to the raw value is not reached in
			// practice.
			return value;
		}
	}
	
	/**
	 * Returns null when the download fails or the bytes cannot be decoded. If the first decode
	 * throws, such as an OutOfMemoryError, it retries with inSampleSize 4, which yields a quarter
	 * of the width and height, one sixteenth of the pixels; a second failure is swallowed.
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		byte[] data = httpGet(url);
		if(data != null) {
			try {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Throwable exc) {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 4;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				} catch (Throwable exc2) {
				}
			}
		}
		return bitmap;
	}
	
	public String buildUserAgent() {
		if (StringUtils2.isEmpty(USER_AGENT)) {
			// Chooses the platform segment: "/Android/" when MainApp.pendingCount is 0, otherwise
			// "/AndroidPad/", giving e.g. "wzzj.gamesite.example/Android/<version>/<model>".
			if (MainApp.pendingCount == 0) {
				USER_AGENT = AppConfig2.appHost + "/Android/" + MainApp.appVersionName + "/" + android.os.Build.MODEL;
			} else {
				USER_AGENT = AppConfig2.appHost + "/AndroidPad/" + MainApp.appVersionName + "/" + android.os.Build.MODEL;
			}
		}
		return USER_AGENT;
	}
	
	public byte[] uploadFile(String url, File file) {
		return uploadFiles(url, new File[] {file});
	}
	
	/**
	 * HTTP Get 请求, 获取二进制数据
	 * 
	 * @param url      URL
	 * @param params   URL参数, 可为null
	 * @return         获取的二进制数据, 失败返回null
	 */
	public byte[] httpGet(String url, Map<String, Object> params) {
		byte[] data = null;
		DefaultHttpClient httpClient = new DefaultHttpClient(this.params);
		//拼接URL
		if (null != params) {
			url = buildUrl(url, params);
		}
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("User-Agent", USER_AGENT);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			// Any status other than 200 leaves data null, as an exception does, so callers cannot
			// tell the two apart.
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
				data = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			data = null;
		}
		return data;
	}
	
	/**
	 * Posts the files as one multipart body, each part named after its file name and null entries
	 * skipped; with no files the POST has no body.
	 */
	public byte[] uploadFiles(String url, File[] files) {
        byte[] data = null;
        DefaultHttpClient httpClient = new DefaultHttpClient(this.params);
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("User-Agent", USER_AGENT);
        try {
            if (null != files && files.length > 0) {
                MultipartEntity entity = new MultipartEntity();
                for(File f : files) {
                    if (f != null) {
                        entity.addPart(f.getName(), new FileBody(f));
                    }
                }
                httpPost.setEntity(entity);
            }
            // Up to 3 attempts
            for(int i=0; i <3; i++) {
                // Only a non-200 response leads to another attempt with the same request; an
                // exception ends the loop at once and null is returned.
                HttpResponse response = httpClient.execute(httpPost);
                if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
                    data = EntityUtils.toByteArray(response.getEntity());
                    break;
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return data;
    }
	
	/**
	 * HTTP Get 请求, 获取二进制数据
	 * 
	 * @param url      URL
	 * @return         获取的二进制数据, 失败返回null
	 */
	public byte[] httpGet(String url) {
		return httpGet(url, null);
	}
	
	/**
	 * HTTP Post 请求, 获取二进制数据
	 * 
	 * @param url             URL
	 * @param  params         urlParams
	 * @return                获取的二进制数据, 失败返回null
	 */
	public byte[] httpPost(String url, Map<String, Object> params) {
		byte[] data = null;
		DefaultHttpClient httpClient = new DefaultHttpClient(this.params);
		List<NameValuePair> nvps = null;
		// Unlike httpPut, an empty map sends no form body here. Every value must be non-null,
		// because toString() is called on it before the try block.
		if (null != params && params.size() > 0) {
			nvps = new ArrayList<NameValuePair>();
			for(String key: params.keySet()) {
				nvps.add(new BasicNameValuePair(key, params.get(key).toString()));
			}
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("User-Agent", USER_AGENT);
		try {
			if (nvps != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			}
			HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
				data = EntityUtils.toByteArray(response.getEntity());
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			data = null;
		}
		return data;
	}
	
	/**
	 * HTTP Delete 请求
	 * 
	 * @param url  URL
	 * @return     获取的二进制数据, 失败返回null
	 */
	public byte[] httpDelete(String url) {
		return httpDelete(url, null);
	}
	
	/**
     * HTTP Put 请求
     * 
     * @param url      URL
     * @param params   表单参数, 可为null
     * @return         获取的二进制数据, 失败返回null
     */
    public byte[] httpPut(String url, Map<String, Object> params) {
        byte[] data = null;
        DefaultHttpClient httpClient = new DefaultHttpClient(this.params);
        List<NameValuePair> nvps = null;
        // A non-null map, even an empty one, produces a form entity; values are converted with
        // toString() outside the try block, so none may be null.
        if (null != params) {
            nvps = new ArrayList<NameValuePair>();
            for(String key: params.keySet()) {
                nvps.add(new BasicNameValuePair(key, params.get(key).toString()));
            }
        }
        HttpPut httpPut = new HttpPut(url);
        httpPut.addHeader("User-Agent", USER_AGENT);
        try {
            if(nvps != null) {
                httpPut.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            }
            HttpResponse response = httpClient.execute(httpPut);
            if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
                data = EntityUtils.toByteArray(response.getEntity());
            }
        } catch(Exception exc) {
            exc.printStackTrace();
            data = null;
        }
        return data;
    }
	
	/**
     * HTTP Delete 请求
     * 
     * @param url      URL
     * @param params   URL参数, 可为null
     * @return         获取的二进制数据, 失败返回null
     */
	public byte[] httpDelete(String url, Map<String, Object> params) {
		// Same flow as httpGet with a DELETE request: params go into the query string and only a
		// 200 response yields a body.
		byte[] data = null;
		DefaultHttpClient httpClient = new DefaultHttpClient(this.params);
		//拼接URL
		if (null != params) {
			url = buildUrl(url, params);
		}
		HttpDelete httpDelete = new HttpDelete(url);
		httpDelete.addHeader("User-Agent", USER_AGENT);
		StatusLine statusLine = null;
		try {
			HttpResponse response = httpClient.execute(httpDelete);
			statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				data = EntityUtils.toByteArray(response.getEntity());
			}
		} catch(Exception exc) {
			exc.printStackTrace();
			data = null;
		}
		return data;
	}
	
}
