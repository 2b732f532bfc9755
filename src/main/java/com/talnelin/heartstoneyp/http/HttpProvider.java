/*
 * Static helpers that talk to the app's HTTP server and turn its JSON replies into ReturnInfo
 * results (one method returns NewsInformation instead). Each request method builds a fresh
 * DefaultHttpClient, sends a single blocking GET or POST, and parses the body only on HTTP 200. On
 * that path it reads the integer "retn" and string "desc", then usually fills a payload built by
 * GsonUtil. State is shared through the cookie list held by HSApplication: login, aonoLogin and
 * register store it after retn 0, logout clears it, and most other methods send its first cookie
 * as the Cookie header, so a login has to come before session calls. Checked exceptions are
 * printed and swallowed, and the partly filled result is returned.
 */
package com.talnelin.heartstoneyp.http;

import android.util.Log;

import com.raldatix.xr.app.ServerSetting;
import com.talnelin.heartstoneyp.app.HSApplication;
import com.talnelin.heartstoneyp.bean.Banner;
import com.talnelin.heartstoneyp.bean.FullUser;
import com.talnelin.heartstoneyp.bean.NewsInformation;
import com.talnelin.heartstoneyp.bean.ReturnInfo;
import com.talnelin.heartstoneyp.jni.JNI;
import com.talnelin.heartstoneyp.tools.GsonUtil;
import com.talnelin.heartstoneyp.tools.Hash;
import com.talnelin.heartstoneyp.tools.TransferredSpecialCharacter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpProvider {
	/**
	 * Used as the Log tag for the cookie attribute dumps written after a successful login or
	 * registration.
	 */
	private static String TAG = HttpProvider.class.getName().toString().trim();

	/**
	 * Form-encodes one query value as UTF-8 so it can be concatenated into a URL. For example,
	 * "deck guide&x" becomes "deck+guide%26x". A null value stays null, and string concatenation
	 * then writes it as the text "null". The catch can only run if the platform lacked UTF-8, in
	 * which case the value goes out unencoded.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * Logs in by posting account and pass as a form to url. paramsMap must not be null, because
	 * get is called on it before any try block. On HTTP 200 the result carries the server's retn
	 * and desc for any code. When retn is 0, the session cookies are also stored in HSApplication
	 * and the object is a FullUser parsed from the same reply.
	 */
	public static ReturnInfo login(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();

		//创建网络请求客户端对象
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Charset", "UTF-8");
		JSONObject jsonObject = null;

		FullUser fullUser = null;
		String account = paramsMap.get("account");
		// The password is sent exactly as the caller supplies it. register, by contrast, replaces
		// its pass value with Hash.hash output before sending.
		String pass = paramsMap.get("pass");

		NameValuePair account1 = new BasicNameValuePair("account", account);
		NameValuePair pass1 = new BasicNameValuePair("pass", pass);
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

		nameValuePairList.add(account1);
		nameValuePairList.add(pass1);
		// A fixed "from" field goes with every login form; register adds the same pair to its
		// form.
		nameValuePairList.add(new BasicNameValuePair("from", "chaohaowan"));
		// app_version and device_model are appended only when the application reports a version
		// name. device_model is the Android build's model string.
		if (HSApplication.getInstance().getVersionName() != null) {
			nameValuePairList.add(new BasicNameValuePair("app_version", HSApplication.getInstance().getVersionName()));
			nameValuePairList.add(new BasicNameValuePair("device_model", android.os.Build.MODEL));
		}
		try {
			// The form body is encoded as UTF-8 so non-ASCII accounts arrive intact. For example,
			// account "a b" with pass "x" produces the body "account=a+b&pass=x&from=…".
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Any status other than 200 skips parsing entirely. The caller then receives
			// returnInfo exactly as it was constructed, with no retn, desc or object set here.
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				jsonObject = new JSONObject(result);
				// getInt and getString throw JSONException when the key is absent. The catch below
				// swallows it, so a 200 reply without retn or desc also comes back unfilled.
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					// The cast holds because DefaultHttpClient extends AbstractHttpClient. Since
					// the client was created for this call only, its store holds just the cookies
					// set by this one exchange.
					CookieStore mCookieStore = ((AbstractHttpClient) httpClient)
							.getCookieStore();
					List<Cookie> cookies = mCookieStore.getCookies();
					if (!cookies.isEmpty()) {
						// This loop only writes each cookie's domain, path, name, ports, comment
						// and comment URL to the log. The bare getter calls in between leave the
						// cookies unchanged.
						for (int i = 0; i < cookies.size(); i++) {

							Log.i(TAG, "- domain "
									+ cookies.get(i).getDomain());
							cookies.get(i).getDomain();
							Log.i(TAG, "- path "
									+ cookies.get(i).getPath());
							cookies.get(i).getPath();
							cookies.get(i).getValue();
							Log.i(TAG, "- name "
									+ cookies.get(i).getName());
							cookies.get(i).getDomain();
							Log.i(TAG, "- port "
									+ cookies.get(i).getPorts());
							cookies.get(i).getPorts();
							Log.i(TAG, "- comment "
									+ cookies.get(i).getComment());
							cookies.get(i).getComment();
							Log.i(TAG, "- commenturl"
									+ cookies.get(i).getCommentURL());
							cookies.get(i).getCommentURL();
							cookies.get(i).toString();
						}
						// Clearing and then storing replaces any previous session list. A list is
						// stored only when it has at least one cookie. This matches how the other
						// methods read the shared list: when it is non-null they take get(0)
						// without checking its size.
						HSApplication.getInstance().setCookies(null);
						HSApplication.getInstance().setCookies(cookies);
					}
					// The FullUser is parsed from the whole reply only when retn is 0. For any
					// other code the object set below stays null.
					fullUser = GsonUtil.jsontoFullUser(result);
				}
				// retn and desc are copied for every code, so a rejected login still reaches the
				// caller with the server's message.
				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);
				returnInfo.setObject(fullUser);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Registers an account by posting name, a hashed pass and account as a UTF-8 form. Only retn
	 * and desc are returned; no object is set. When the server answers retn 0, the client's
	 * cookies are stored in HSApplication after the try block, so a fresh registration leaves a
	 * usable session.
	 */
	public static ReturnInfo register(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();

		//创建网络请求客户端对象
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		httppost.addHeader("Charset", "UTF-8");
		JSONObject jsonObject = null;
		String name = null;
		String account = null;
		// Starts at -2 so the cookie block after the try runs only when a 200 reply was parsed and
		// reported 0. A failed request, another status or a parse error all leave it at -2.
		int retn = -2;
		try {

			name = paramsMap.get("name");
			account = paramsMap.get("account");
			String pass = paramsMap.get("pass");
			// The plain password from the map is replaced by the Hash.hash result before it is put
			// into the form.
			pass = Hash.hash(pass);
			NameValuePair name1 = new BasicNameValuePair("name", name);
			NameValuePair pass1 = new BasicNameValuePair("pass", pass);
			NameValuePair account1 = new BasicNameValuePair("account", account);
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList.add(name1);
			nameValuePairList.add(pass1);
			nameValuePairList.add(account1);
			nameValuePairList.add(new BasicNameValuePair("from", "chaohaowan"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httppost);
			HttpParams params = new BasicHttpParams();
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				jsonObject = new JSONObject(result);
				retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectException e) {

		} catch (IOException e) {
			e.printStackTrace();
		}
		// This block uses the same client's cookie store after the exchange has finished. Unlike
		// login, it stores the list without first setting the shared cookies to null.
		if (retn == 0) {
			CookieStore mCookieStore = ((AbstractHttpClient) httpClient)
					.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();
			if (!cookies.isEmpty()) {
				for (int i = 0; i < cookies.size(); i++) {

					Log.i(TAG, "- domain "
							+ cookies.get(i).getDomain());
					Log.i(TAG, "- path "
							+ cookies.get(i).getPath());
					Log.i(TAG, "- name "
							+ cookies.get(i).getName());
					Log.i(TAG, "- port "
							+ cookies.get(i).getPorts());
					Log.i(TAG, "- comment "
							+ cookies.get(i).getComment());
					Log.i(TAG, "- commenturl"
							+ cookies.get(i).getCommentURL());
				}
				HSApplication.getInstance().setCookies(cookies);
			}
		}
		return returnInfo;
	}

	/**
	 * Anonymous login that posts anon=1 and returns the same shape as login: retn and desc for any
	 * code, plus a FullUser and stored cookies on retn 0. paramsMap may be null, in which case no
	 * account field is sent.
	 */
	public static ReturnInfo aonoLogin(String url, Map<String, String> paramsMap) {
		ReturnInfo info = new ReturnInfo();

		//创建网络请求客户端对象
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		JSONObject jsonObject = null;

		NameValuePair anon = new BasicNameValuePair("anon", "1");
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(anon);
		if (paramsMap != null) {
			// The account field is taken from the map's "name" entry, not from an "account" entry
			// as in login.
			String account = paramsMap.get("name");
			nameValuePairList.add(new BasicNameValuePair("account", account));
		}
		// Version and device model are added under the same condition as in login.
		if (HSApplication.getInstance().getVersionName() != null) {
			NameValuePair app_version = new BasicNameValuePair("app_version", HSApplication.getInstance().getVersionName());
			NameValuePair device_model = new BasicNameValuePair("device_model", android.os.Build.MODEL);
			nameValuePairList.add(app_version);
			nameValuePairList.add(device_model);
		}

		try {
			// No charset is passed here, so the form body uses the library's default charset
			// rather than the explicit UTF-8 used by login and register.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				// retn and desc are stored before the success check, so failure codes carry the
				// server's description.
				info.setRetn(retn);
				info.setDesc(desc);
				if (retn == 0) {
					CookieStore mCookieStore = ((AbstractHttpClient) httpClient)
							.getCookieStore();
					List<Cookie> cookies = mCookieStore.getCookies();
					if (!cookies.isEmpty()) {
						for (int i = 0; i < cookies.size(); i++) {

							Log.i(TAG, "- domain "
									+ cookies.get(i).getDomain());
							cookies.get(i).getDomain();
							Log.i(TAG, "- path "
									+ cookies.get(i).getPath());
							cookies.get(i).getPath();
							cookies.get(i).getValue();
							Log.i(TAG, "- name "
									+ cookies.get(i).getName());
							cookies.get(i).getDomain();
							Log.i(TAG, "- port "
									+ cookies.get(i).getPorts());
							cookies.get(i).getPorts();
							Log.i(TAG, "- comment "
									+ cookies.get(i).getComment());
							cookies.get(i).getComment();
							Log.i(TAG, "- commenturl"
									+ cookies.get(i).getCommentURL());
							cookies.get(i).getCommentURL();
							cookies.get(i).toString();
						}
						HSApplication.getInstance().setCookies(null);
						HSApplication.getInstance().setCookies(cookies);
					}
					// On retn 0 the object is the FullUser parsed from the reply. Other codes
					// leave it unset.
					info.setObject(GsonUtil.jsontoFullUser(result));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * GETs url with the session cookie and returns a ReturnInfo whose only field filled here is
	 * the object produced by GsonUtil.paraseHtmlJson. retn and desc are never set by this method,
	 * so callers must judge success from the object.
	 */
	public static ReturnInfo parseWebViewInfo(String url) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		HttpGet httpget = new HttpGet(url);
		if (HSApplication.getInstance().getCookies() != null) {
			// The header carries only the first stored cookie, written as name=value. For example,
			// a stored cookie named "sid" with value "abc" gives "Cookie: sid=abc", and any
			// further cookies are not sent. It is read only when the shared list is non-null; the
			// methods shown only ever store non-empty lists.
			httpget.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpget);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//获取服务器响应字符串
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());

				// The body is read as raw bytes and decoded as UTF-8, whatever charset the
				// response declares.
				String result = new String(byteArray, "UTF-8");
				// Building the JSONObject validates the reply. Text that is not a JSON object
				// throws JSONException and skips the GsonUtil call, leaving the object unset.
				jsonObject = new JSONObject(result);

				returnInfo.setObject(GsonUtil.paraseHtmlJson(result));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Fetches news with the session cookie and returns a NewsInformation directly rather than a
	 * ReturnInfo. On any failure the caller gets the blank instance created at the start; on
	 * success it gets whatever GsonUtil.paraseNews builds from the reply. The retn field is not
	 * examined.
	 */
	public static NewsInformation parseNewsInfo(String url) {
		NewsInformation newsInformation = new NewsInformation();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		HttpGet httpget = new HttpGet(url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpget.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpget);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity());
				// The body above is read with the charset the response declares, or the library
				// default when none is named, unlike the explicit UTF-8 used in most other methods
				// here.
				jsonObject = new JSONObject(result);
				// The successful parse replaces the blank instance wholesale.
				newsInformation = GsonUtil.paraseNews(result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newsInformation;
	}

	/**
	 * Asks the server to send a verification code for an account. The account is appended
	 * unencoded: with account "user1" the request goes to url + "?account=user1". HttpGet parses
	 * the string as a URI and throws IllegalArgumentException, which is not caught here, for
	 * characters such as spaces, so account must already be URL-safe.
	 */
	public static ReturnInfo reSend_Check_code(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		String account = paramsMap.get("account");
		JSONObject jsonObject = null;
		//发送验证码
		String httpURL = url + "?account=" + account;
		HttpGet httpGet = new HttpGet(httpURL);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				// Only codes 0 and -1 are copied into the result. Any other retn leaves both retn
				// and desc unset.
				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Posts a comment on a video through a GET query built from video_id and comment, with the
	 * session cookie. retn and desc are returned for any code the server gives.
	 */
	public static ReturnInfo sendComment(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		String videoID = paramsMap.get("video_id");
		// The comment text is passed through TransferredSpecialCharacter.TSC before it is
		// concatenated into the query. video_id is appended as given, so a missing entry appears
		// as "null".
		String msg = TransferredSpecialCharacter.TSC(paramsMap.get("comment"));
		String httpURL = url + "?video_id=" + videoID + "&comment=" + msg;

		httpURL.trim().toString();
		HttpGet httpGet = new HttpGet(httpURL);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				//获取服务器响应字符串
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());

				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				// Unlike the 0/-1 pattern used elsewhere, every retn value is copied here along
				// with its desc.
				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Fetches the hot search tags with the session cookie. On retn 0 the object is
	 * GsonUtil.parseHotSearchTagsList's result; on -1 only retn and desc are set.
	 */
	public static ReturnInfo getHotTags(String url) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();

		JSONObject jsonObject = null;

		HttpGet httpGet = new HttpGet(url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				//获取服务器响应字符串
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());

				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
					returnInfo.setObject(GsonUtil.parseHotSearchTagsList(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Runs a search with the map's keyword, field, target, t and page_no entries. The parsed
	 * search result is returned together with retn and desc.
	 */
	public static ReturnInfo getSearch(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();

		String keyword = paramsMap.get("keyword");
		String field = paramsMap.get("field");
		String target = paramsMap.get("target");
		String t = paramsMap.get("t");
		String page_no = paramsMap.get("page_no");

		// Only keyword passes through encodeParam. For example, keyword "mage deck", field
		// "title", target "v", t "1" and page_no "2" give
		// "?keyword=mage+deck&field=title&target=v&t=1&page_no=2". A missing entry is written as
		// "null".
		String httpURL = url + "?keyword=" + encodeParam(keyword) + "&field=" + field
				+ "&target=" + target + "&t=" + t +"&page_no=" + page_no;
		HttpGet httpGet = new HttpGet(httpURL);


		NameValuePair keyword1 = new BasicNameValuePair("keyword", keyword);
		NameValuePair field1 = new BasicNameValuePair("field", field);
		NameValuePair target1 = new BasicNameValuePair("target", target);
		NameValuePair t1 = new BasicNameValuePair("t", t);
		NameValuePair page_no1 = new BasicNameValuePair("page_no", page_no);
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

		nameValuePairList.add(keyword1);
		nameValuePairList.add(field1);
		nameValuePairList.add(target1);
		nameValuePairList.add(t1);
		nameValuePairList.add(page_no1);
		HttpPost httpPost = new HttpPost(url);

		httpPost.addHeader("Charset", "UTF-8");
		UrlEncodedFormEntity urlEncodedFormEntity = null;
		try {
			urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(urlEncodedFormEntity);

		JSONObject jsonObject = null;

		try {
			// The request executed is the GET built from httpURL above, and it carries no Cookie
			// header.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String response = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				jsonObject = new JSONObject(response);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);

				// GsonUtil.parseSearch receives the whole response for any retn, not only 0.
				returnInfo.setObject(GsonUtil.parseSearch(response));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Fetches the friend list with the session cookie. Replies may need native decoding first. On
	 * retn 0 the object is the parsed list; on -1 the description is returned.
	 */
	public static ReturnInfo get_friend_list(String url) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpGet httpGet = new HttpGet(url);

		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				// responses without a comma are encoded and need native decoding
				if (!result.contains(",")) {
					result = JNI.DecodeData(result);
				}
				// A plain JSON reply holding both retn and desc necessarily contains a comma
				// between its members, so it skips decoding. Whatever JNI.DecodeData returns must
				// itself be a JSON object, or the next line throws JSONException.
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				System.out.println("HttpProvider get_friend_listFromJson得到服务器给的返回结果,Retn为：" + retn);
				System.out.println("HttpProvider get_friend_listFromJson得到服务器给的返回结果,Desc为：" + desc);
				if (retn == 0) {
					returnInfo.setRetn(retn);
					// The parser runs twice, and its result is stored only when non-null. On retn
					// 0 desc is not copied into the result.
					if (GsonUtil.get_friend_listFromJson(result) != null) {
						returnInfo.setObject(GsonUtil.get_friend_listFromJson(result));
					}
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Ends the session on the server. On retn 0 it also drops the locally stored cookies.
	 */
	public static ReturnInfo logout(String url) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
					// With the shared list null, every later request omits the Cookie header until
					// a login or registration stores a new list.
					HSApplication.getInstance().setCookies(null);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}


	/**
	 * Sends a friend request. userid goes into friend_id unencoded, while msg is form-encoded. For
	 * example, userid "57" and msg "hi there" produce "?friend_id=57&msg=hi+there", and a missing
	 * msg is sent as the text "null".
	 */
	public static ReturnInfo add_Friend(String url, Map<String, String> params) {

		ReturnInfo returnInfo = new ReturnInfo();

		String userid = params.get("userid");
		String msg = params.get("msg");
		System.out.println("HttpProvider add_Friend msg为：" + msg);
		String httpURL = url + "?friend_id=" + userid + "&msg=" + encodeParam(msg);
		System.out.println("HttpProvider add_Friend 发送的内容为：" + httpURL);
		HttpGet httpGet = new HttpGet(httpURL);

		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				// Same comma test as in get_friend_list: only replies without a comma go through
				// JNI.DecodeData.
				if (!result.contains(",")) {

					result = JNI.DecodeData(result);
				}
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				System.out.println("HttpProvider 申请添加好友得到服务器给的返回结果,Retn为：" + retn);
				System.out.println("HttpProvider 申请添加好友得到服务器给的返回结果,Desc为：" + desc);
				// Success returns retn alone; desc is only filled for the -1 case.
				if (retn == 0) {
					returnInfo.setRetn(retn);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Accepts a pending friend request identified by the map's friend_id, sent unencoded with the
	 * session cookie. Replies without a comma are natively decoded before parsing.
	 */
	public static ReturnInfo acceptFriend(String url, Map<String, String> params) {

		ReturnInfo returnInfo = new ReturnInfo();

		String friendId = params.get("friend_id");
		String httpURL = url + "?friend_id=" + friendId;
		System.out.println("HttpProvider acceptFriend uri为：" + httpURL);
		HttpGet httpGet = new HttpGet(httpURL);

		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				if (!result.contains(",")) {
					result = JNI.DecodeData(result);
				}
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				System.out.println("HttpProvider acceptFriend得到服务器给的返回结果,Retn为：" + retn);
				System.out.println("HttpProvider acceptFriend得到服务器给的返回结果,Desc为：" + desc);
				// Testing -1 before 0 gives the same result as the other methods' order: desc is
				// set only on -1, and any other code leaves the result empty.
				if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				} else if (retn == 0) {
					returnInfo.setRetn(retn);
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Fetches friend activity pages. The map must hold page_size and page_no as Integer values. A
	 * missing entry throws NullPointerException on unboxing, and another type throws
	 * ClassCastException; both happen before the try and are not caught. For example, 20 and 3
	 * give "?page_size=20&page_no=3".
	 */
	public static ReturnInfo getFriendAction(String url, Map<String, Object> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();

		int pageSize = (Integer) paramsMap.get("page_size");
		int pageNumber = (Integer) paramsMap.get("page_no");

		String httpURL = url + "?page_size=" + pageSize + "&page_no=" + pageNumber;

		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(httpURL);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				System.out.println("进入code==200");
				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity());
				// The body was read without an explicit charset, and then natively decoded when it
				// holds no comma.
				if (!result.contains(",")) {
					result = JNI.DecodeData(result);
				}

				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				System.out.println("得到服务器给的返回结果,Retn为：" + retn);
				System.out.println("得到服务器给的返回结果,Desc为：" + desc);
				if (retn == 0) {
					returnInfo.setRetn(retn);
					// The parsed activity list is the object only for retn 0.
					returnInfo.setObject(GsonUtil.getFriendActionFromJSON(result));

				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Fetches online users, paged with page_size and page_no given as String values. A missing
	 * entry is written as "null" in the query. The object on retn 0 is GsonUtil.getUsersFromJson's
	 * result.
	 */
	public static ReturnInfo getFriendList(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();

		String pageSize = params.get("page_size");
		String pageNo = params.get("page_no");

		String httpURL = url + "?page_size=" + pageSize + "&page_no=" + pageNo;

		HttpGet httpGet = new HttpGet(httpURL);
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		try {
			if (HSApplication.getInstance().getCookies() != null) {
				httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
			}
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String rev = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");

				// Replies without a comma are natively decoded before JSON parsing.
				if (!rev.contains(",")) {
					rev = JNI.DecodeData(rev);
				}
				jsonObject = new JSONObject(rev);
				System.out.println("HttpProvider 获取在线用户信息得到服务器给的返回结果,rev为：" + rev);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setObject(GsonUtil.getUsersFromJson(rev));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Periodic session check with the session cookie. On retn 0 it returns pending friend
	 * requests, when GsonUtil finds any, and an interval value parsed from the same reply. On -1
	 * only retn and desc are set.
	 */
	public static ReturnInfo keepAlive(String url) {
		ReturnInfo returnInfo = new ReturnInfo();

		HttpGet httpGet = new HttpGet(url);

		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {
				String respString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				jsonObject = new JSONObject(respString);
				System.out.println("HttpProvider 返回的json为：" + respString);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					if (GsonUtil.friendsRequest(respString) != null) {
						returnInfo.setObject(GsonUtil.friendsRequest(respString));
					}
					// The interval is set on every retn 0 reply, even when the friend-request
					// parse returned null and no object was set.
					returnInfo.setInteval(GsonUtil.getinteval(respString));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Requests sign data with the session cookie. The url is used as given; paramsMap does not
	 * contribute to the request.
	 */
	public static ReturnInfo getSign(String url,Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		//创建网络请求客户端对象
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpget.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpget);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				//获取服务器响应字符串
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				System.err.println("HttpProvider.sign()" + result);

				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				// Both 0 and 1 count as success and return the reply's nested "result" object. If
				// "result" is missing, getJSONObject throws after setRetn has already run, so the
				// caller sees a retn with no object. desc is set only for -1.
				if (retn == 0 || 1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setObject(jsonObject.getJSONObject("result"));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Loads home-page videos. No Cookie header is sent, so the request goes out the same whether
	 * or not a session exists.
	 */
	public static ReturnInfo getHomeChannelVideos(String url) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					// The raw reply string is set first and then replaced, so the object the
					// caller sees is GsonUtil.getHomevideo's parsed result.
					returnInfo.setObject(result);
					returnInfo.setObject(GsonUtil.getHomevideo(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Loads videos related to one video. video_id is optional: when absent the url is used
	 * unchanged, and "42" turns it into url + "?video_id=42". Because the query is added with "?",
	 * url must not already have one.
	 */
	public static ReturnInfo getAboutVideos(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		String page_size = paramsMap.get("video_id");
		if (page_size != null) {
			url += "?video_id=" + page_size;
		}
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(url);
		System.out.println("HttpProvider 获取直播url:" + url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					// As in the other video-list methods, the raw string set first is overwritten
					// by the parsed list on the next line.
					returnInfo.setRetn(retn);
					returnInfo.setObject(result);
					returnInfo.setObject(GsonUtil.getAboutVideoList(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Same request and result shape as getAboutVideos, with the optional video_id query. The reply
	 * is parsed by GsonUtil.getLiveVideoList instead.
	 */
	public static ReturnInfo getLiveChannelVideos(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		String page_size = paramsMap.get("video_id");
		if (page_size != null) {
			url += "?video_id=" + page_size;
		}
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(url);
		System.out.println("HttpProvider 获取直播url:" + url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setObject(result);
					returnInfo.setObject(GsonUtil.getLiveVideoList(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Loads the user's favourite videos with the session cookie. The url is sent exactly as given,
	 * so any paging query must already be part of it. On retn 0 the object is
	 * GsonUtil.getFavVideoList's result.
	 */
	public static ReturnInfo getFavChannelVideos(String url, Map<String, String> map) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setObject(result);
					returnInfo.setObject(GsonUtil.getFavVideoList(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Loads play history with the session cookie. The url is used exactly as given; the object on
	 * retn 0 comes from GsonUtil.getHisVideoList.
	 */
	public static ReturnInfo getHisChannelVideos(String url, Map<String, String> map) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setObject(result);
					returnInfo.setObject(GsonUtil.getHisVideoList(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Loads the pay-for list with the session cookie. The url is used exactly as given; the object
	 * on retn 0 comes from GsonUtil.getPayforList.
	 */
	public static ReturnInfo getPayforList(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(url);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setObject(result);
					returnInfo.setObject(GsonUtil.getPayforList(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Removes one video from history. The video_id entry is always appended, so a missing entry
	 * sends "video_id=null". Replies without a comma are natively decoded before parsing.
	 */
	public static ReturnInfo delFromHIS(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();

		String page_size = params.get("video_id");
		String httpURL = url + "?video_id=" + page_size;

		HttpGet httpGet = new HttpGet(httpURL);
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String respString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				if (!respString.contains(",")) {
					respString = JNI.DecodeData(respString);
				}

				jsonObject = new JSONObject(respString);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				// Success carries only retn; desc is filled for -1.
				if (retn == 0) {
					returnInfo.setRetn(retn);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Records one play in history with the session cookie. Codes 0 and -1 both copy retn and desc;
	 * other codes leave the result empty.
	 */
	public static ReturnInfo add_Play_History(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		String page_size = params.get("video_id");
		String httpURL = url + "?video_id=" + page_size;
		HttpGet httpGet = new HttpGet(httpURL);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Adds a video to favourites. The query shape and native-decoding rule are the same as in
	 * delFromHIS, and desc is filled only for -1.
	 */
	public static ReturnInfo add_fav(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();

		String page_size = params.get("video_id");
		String httpURL = url + "?video_id=" + page_size;

		HttpGet httpGet = new HttpGet(httpURL);
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				if (!result.contains(",")) {
					result = JNI.DecodeData(result);
				}
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");


				if (retn == 0) {
					returnInfo.setRetn(retn);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnInfo;
	}

	/**
	 * Reports one play of a video. No Cookie header is sent, and the body is read with the
	 * response's declared or default charset. A missing video_id is sent as "null".
	 */
	public static ReturnInfo add_Play_Count(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();
		//创建网络请求客户端对象
		HttpClient httpClient = new DefaultHttpClient();

		String video_id = params.get("video_id");
		JSONObject jsonObject = null;
		String httpURL = url + "?video_id=" + video_id;
		HttpGet httpGet = new HttpGet(httpURL);

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				//获取服务器响应字符串
				String respString = EntityUtils.toString(httpResponse.getEntity());

				jsonObject = new JSONObject(respString);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Fetches one page of a channel with the session cookie. For example, channel_id "5" and
	 * page_no "1" give "?channel_id=5&page_no=1", and a missing entry appears as "null".
	 */
	public static ReturnInfo getChannel(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();

		String channel_id = params.get("channel_id");
		String page_no = params.get("page_no");

		String httpURL = url + "?channel_id=" + channel_id + "&page_no=" + page_no;

		HttpGet httpGet = new HttpGet(httpURL);
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				// retn and desc are copied for every code before the success check.
				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);
				if (retn == 0) {

					// The full-video parser runs twice, and its result is stored only when it is
					// non-null and retn is 0.
					if (GsonUtil.parseFullVideos(result) != null) {
						returnInfo.setObject(GsonUtil.parseFullVideos(result));
					}

				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Posts a timed on-screen message for a video through a GET query with the session cookie. On
	 * HTTP 200 the result holds retn and desc for any code. Its object is the caller's original
	 * msg, so the caller can show the text it sent.
	 */
	public static ReturnInfo postDanmuku(String host, Map<String, String> params) {
		// The target address comes from ServerSetting.at applied to a fixed address, not from the
		// host argument.
		String url = ServerSetting.at("http://203.0.113.10:1080/api/post_msg");
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		String msg = params.get("msg");
		String time = params.get("time");
		String video_id = params.get("video_id");

		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("charset", "UTF-8");
		JSONObject jsonObject = null;
		try {
			// msg is form-encoded, while time and video_id are appended as given. For example, msg
			// "gg wp", time "12" and video_id "9" give "?msg=gg+wp&time=12&video_id=9". A null msg
			// makes URLEncoder.encode throw NullPointerException, which none of the catches below
			// handle.
			String httpURL = url + "?msg=" + URLEncoder.encode(msg, "UTF-8") + "&time=" + time + "&video_id=" + video_id;
			HttpGet httpGet = new HttpGet(httpURL);
			if (HSApplication.getInstance().getCookies() != null) {
				httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
			}
			// The GET built just above, carrying the query and Cookie header, is the request
			// executed.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);
				// The object is the unencoded message text taken from params.
				returnInfo.setObject(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}


	/**
	 * Sends user feedback text with the session cookie. Replies without a comma are natively
	 * decoded before parsing, and retn and desc are returned for any code.
	 */
	public static ReturnInfo feedBackHttp(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();
		//创建网络请求客户端对象
		HttpClient httpClient = new DefaultHttpClient();
		String content = params.get("content");

		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("Charset", "UTF-8");
		JSONObject jsonObject = null;
		NameValuePair content1 = new BasicNameValuePair("content", content);
		// The form pair above was built from the raw content, while the query string below uses
		// the TSC-transformed text.
		content = TransferredSpecialCharacter.TSC(content);
		String httpURL = url + "?content=" + content;

		HttpGet httpGet = new HttpGet(httpURL);
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(content1);
		if (HSApplication.getInstance().getCookies() != null) {
			httpPost.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairList));
			// The GET carrying the transformed content in its query is the request executed.
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity());

				// Same comma rule as the other decoding methods: only replies without a comma go
				// through JNI.DecodeData.
				if (!result.contains(",")) {
					result = JNI.DecodeData(result);
				}
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");

				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Fetches banners with a POST that has no body and no Cookie header. On HTTP 200, retn, desc
	 * and the banner list are all set for any retn value.
	 */
	public static ReturnInfo getBanner(String url) {
		ReturnInfo returnInfo = new ReturnInfo();
		//创建网络请求客户端对象
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		JSONObject jsonObject = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				//获取服务器响应字符串
				String result = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				// GsonUtil.getBanners parses the full reply before retn is looked at, so a failure
				// reply still yields whatever list it produces.
				List<Banner> banners = GsonUtil.getBanners(result);
				returnInfo.setRetn(retn);
				returnInfo.setDesc(desc);
				returnInfo.setObject(banners);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Fetches the comments of one video, whose id is appended unencoded, with the session cookie.
	 * On retn 0 the object is GsonUtil.parseCommentList's result; on -1 only retn and desc are
	 * set.
	 */
	public static ReturnInfo getComment(String url, Map<String, String> params) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		String videoId = params.get("video_id");
		String httpURL = url + "?video_id=" + videoId;
		JSONObject jsonObject = null;
		HttpGet httpGet = new HttpGet(httpURL);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
					returnInfo.setObject(GsonUtil.parseCommentList(result));
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}

	/**
	 * Checks a verification code for an account. Both values are appended unencoded: account
	 * "user1" and check_code "1234" give url + "?account=user1&check_code=1234". Like
	 * reSend_Check_code, only codes 0 and -1 are copied into the result.
	 */
	public static ReturnInfo checkVerifyCode(String url, Map<String, String> paramsMap) {
		ReturnInfo returnInfo = new ReturnInfo();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObject = null;

		String account = paramsMap.get("account");
		String check_code1 = paramsMap.get("check_code");
		String httpURL = url + "?account=" + account + "&check_code=" + check_code1;
		HttpGet httpGet = new HttpGet(httpURL);
		if (HSApplication.getInstance().getCookies() != null) {
			httpGet.addHeader("Cookie", HSApplication.getInstance().getCookies().get(0).getName() + "=" + HSApplication.getInstance().getCookies().get(0).getValue());
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				byte[] byteArray = EntityUtils.toByteArray(httpResponse
						.getEntity());
				String result = new String(byteArray, "UTF-8");
				jsonObject = new JSONObject(result);
				int retn = jsonObject.getInt("retn");
				String desc = jsonObject.getString("desc");
				if (retn == 0) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				} else if (-1 == retn) {
					returnInfo.setRetn(retn);
					returnInfo.setDesc(desc);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnInfo;
	}
}
