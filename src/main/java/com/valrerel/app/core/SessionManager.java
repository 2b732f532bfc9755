package com.valrerel.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.raldatix.xr.app.ServerSetting;
import com.valrerel.app.MainApp;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.BitmapDownloader;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.OpenLogin;
import com.valrerel.app.json.UserInfo;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The user-center session: the signed-in user and the tq calls on it. The code reaches its one
 * user object under four names (account, sessionInfo, user, userInfo): they always point at the
 * same UserInfo.
 */
public class SessionManager {

	final Context context;

	/**
	 * Set these only through setUser, so the four names never point at different objects.
	 */
	public UserInfo account;
	public UserInfo sessionInfo;
	public UserInfo user;
	public UserInfo userInfo;

	private String redirectUrl;

	public SessionManager(Context context) {
		this.context = context;
		// setUser runs first so userInfo is never null when the saved key is read.
		setUser(new UserInfo());
		// A key saved at sign-in (auto login chosen) lets the next start sign in by itself.
		userInfo.AccessKey = prefs().getString("AccessKey", "");
		// A saved key exists only when auto login was chosen at the last sign-in.
		userInfo.isAutoLogin = !StringUtils2.isEmpty(userInfo.AccessKey);
	}

	/** Makes info the session's user under all its names. */
	void setUser(UserInfo info) {
		this.account = info;
		this.sessionInfo = info;
		this.user = info;
		this.userInfo = info;
	}

	public void setAccessKey(String accessKey) {
		userInfo.AccessKey = accessKey;
	}

	private SharedPreferences prefs() {
		// The preference file and the entry inside it are both named AccessKey.
		return context.getSharedPreferences("AccessKey", Context.MODE_PRIVATE);
	}

	private void saveAccessKey(String key) {
		// commit writes synchronously, so the key is on disk when this returns. null is stored as
		// an empty string.
		prefs().edit().putString("AccessKey", key == null ? "" : key).commit();
	}

	private static String tq(String path) {
		return ServerSetting.at(AppConfig2.tqHost) + path;
	}

	private static String deviceKey(String udid) {
		// Without a device id the path segment becomes "0", so it is never left out.
		return StringUtils2.isEmpty(udid) ? "0" : udid;
	}

	private String keyPath(String api) {
		// For example, keyPath("User") gives <tq>/api/User/<udid or 0>/<AccessKey>.
		return tq("/api/" + api + "/" + deviceKey(MainApp.openUdid) + "/" + userInfo.AccessKey);
	}

	private static String bundle() {
		return "?bundle=" + MainApp.packageName;
	}

	/**
	 * Null data or unreadable text gives null instead of an exception.
	 */
	private static <T> T parse(byte[] data, Class<T> type) {
		if (data == null) {
			return null;
		}
		try {
			return new Gson().fromJson(new String(data, "UTF-8"), type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Makes a server answer the user, keeping the key and the auto-login choice it lacks. */
	private void take(UserInfo answer) {
		// An answer without a key keeps the current key, so later key-based calls still carry it.
		if (StringUtils2.isEmpty(answer.AccessKey)) {
			answer.AccessKey = userInfo.AccessKey;
		}
		// The auto-login choice is local state and always carries over to the new user object.
		answer.isAutoLogin = userInfo.isAutoLogin;
		setUser(answer);
	}

	/** Signs in with the answer of a login call; the key is kept on disk only for auto login. */
	private UserInfo.Message signedIn(byte[] data, boolean autoLogin) {
		UserInfo answer = parse(data, UserInfo.class);
		// The same bytes are parsed twice: once as the user, and once as the message holding
		// ResultCode.
		UserInfo.Message message = parse(data, UserInfo.Message.class);
		// Only ResultCode 0 signs in. Otherwise the current user and the saved key stay as they
		// are.
		if (answer != null && message != null && message.ResultCode == 0) {
			take(answer);
			userInfo.isAutoLogin = autoLogin;
			// Without auto login the saved key is cleared, so the next start does not sign in by
			// itself.
			saveAccessKey(autoLogin ? userInfo.AccessKey : "");
		}
		return message;
	}

	public UserInfo.Message login(String udid, String nickname, String password, boolean autoLogin) {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("Nickname", nickname);
		// Only the lowercase MD5 hex of the password is sent.
		form.put("Password", md5(password));
		byte[] data = new BitmapDownloader().httpPost(
				tq("/api/AccessKey/" + deviceKey(udid) + bundle()), form);
		return signedIn(data, autoLogin);
	}

	/** Signs in again with the saved key. */
	public UserInfo.Message autoLogin() {
		// The message starts from the current user before the call.
		UserInfo.Message message = new UserInfo.Message(userInfo);
		if (StringUtils2.isEmpty(userInfo.AccessKey)) {
			message.ResultCode = -1;
			message.ResultDescripts = "请登录";
			return message;
		}
		byte[] data = new BitmapDownloader().httpGet(keyPath("User"));
		UserInfo answer = parse(data, UserInfo.class);
		if (answer == null) {
			// With no readable answer this returns null and keeps the key for a later try. This
			// differs from a rejection, which drops the key.
			return null;
		}
		message.ResultCode = answer.ResultCode;
		message.ResultDescripts = answer.ResultDescripts;
		if (answer.ResultCode == 0) {
			String key = userInfo.AccessKey;
			// The stored key is set on the answer explicitly, so take keeps it rather than any key
			// the answer carries.
			answer.AccessKey = key;
			take(answer);
			message.AccessKey = key;
			message.Nickname = userInfo.Nickname;
		} else {
			// A rejected key is dropped from memory and disk, so the next start asks for a login.
			userInfo.AccessKey = "";
			userInfo.isAutoLogin = false;
			saveAccessKey("");
		}
		return message;
	}

	public UserInfo.Message openLogin(String udid, OpenLogin openLogin, boolean autoLogin) {
		Map<String, Object> form = openLoginForm(openLogin);
		// Third-party sign-in sends PUT to the same AccessKey path that login sends POST to.
		byte[] data = new BitmapDownloader().httpPut(
				tq("/api/AccessKey/" + deviceKey(udid) + bundle()), form);
		return signedIn(data, autoLogin);
	}

	private static Map<String, Object> openLoginForm(OpenLogin openLogin) {
		Map<String, Object> form = new HashMap<String, Object>();
		// String.valueOf turns a null field into the text "null" instead of failing.
		form.put("Channel", String.valueOf(openLogin.Channel));
		form.put("ChannelId", String.valueOf(openLogin.ChannelId));
		form.put("Token1", String.valueOf(openLogin.Token1));
		form.put("ExpireTime", String.valueOf(openLogin.ExpireTime));
		return form;
	}

	/** Binds a third-party account to the signed-in user, with its profile when asked to. */
	public UserInfo.Message bindOpenLogin(OpenLogin openLogin, UserInfo info, boolean withProfile) {
		Map<String, Object> form = openLoginForm(openLogin);
		if (withProfile) {
			// info.Profile has to be non-null when withProfile is true.
			form.put("Avatar", String.valueOf(info.Profile.Avatar));
			form.put("Gender", info.Profile.Gender);
		}
		byte[] data = new BitmapDownloader().httpPost(keyPath("OpenLogin"), form);
		UserInfo.Message message = parse(data, UserInfo.Message.class);
		if (message != null && message.ResultCode == 0) {
			// The local user changes only after the server accepts, and OpenLogins has to exist
			// already.
			userInfo.OpenLogins.add(openLogin);
			if (withProfile) {
				userInfo.Profile.Avatar = info.Profile.Avatar;
				userInfo.Profile.Gender = info.Profile.Gender;
			}
		}
		return message;
	}

	/** Sends the profile a third-party sign-in brought for a new account. */
	public void saveUserInfo(UserInfo info) {
		if (!StringUtils2.isEmpty(info.Profile.Nickname)) {
			userInfo.Profile.Nickname = info.Profile.Nickname;
		}
		if (!StringUtils2.isEmpty(info.Profile.Avatar)) {
			userInfo.Profile.Avatar = info.Profile.Avatar;
		}
		// Gender is always copied, while nickname and avatar are copied only when non-empty. The
		// server then receives the whole current profile.
		userInfo.Profile.Gender = info.Profile.Gender;
		updateUserInfo(userInfo);
	}

	public UserInfo.Message register(String udid, String nickname, String password) {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("Nickname", nickname);
		form.put("Password", md5(password));
		byte[] data = new BitmapDownloader().httpPost(
				tq("/api/User/" + deviceKey(udid) + bundle()), form);
		// The same answer signs the new user in, without auto login, so any saved key is cleared.
		return signedIn(data, false);
	}

	/** True when the server has no user of that nickname. */
	public Boolean checkNickname(String udid, String nickname) {
		byte[] data = new BitmapDownloader().httpGet(
				tq("/api/User/" + deviceKey(udid) + "?Nickname=" + encode(nickname)));
		UserInfo.Message message = parse(data, UserInfo.Message.class);
		// A missing or unreadable answer counts as "taken", not as available.
		return Boolean.valueOf(message != null && message.ResultCode == 0);
	}

	public void logout() {
		if (!StringUtils2.isEmpty(userInfo.AccessKey)) {
			// The server is told only when there is a key. The local user and the saved key are
			// reset either way, even when the call fails.
			new BitmapDownloader().httpDelete(keyPath("AccessKey"));
		}
		setUser(new UserInfo());
		saveAccessKey("");
	}

	public UserInfo getUserInfo() {
		UserInfo answer = parse(new BitmapDownloader().httpGet(keyPath("User")), UserInfo.class);
		if (answer != null && answer.ResultCode == 0) {
			answer.AccessKey = userInfo.AccessKey;
			take(answer);
		}
		// Returns the current user even when the refresh failed.
		return userInfo;
	}

	public UserInfo.Message updateUserInfo(UserInfo info) {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("Nickname", String.valueOf(info.Profile.Nickname));
		form.put("Gender", info.Profile.Gender);
		form.put("Phone", info.Profile.Phone == null ? "" : info.Profile.Phone);
		form.put("Email", info.Profile.Email == null ? "" : info.Profile.Email);
		if (!StringUtils2.isEmpty(info.Profile.Avatar)) {
			form.put("Avatar", info.Profile.Avatar);
		}
		UserInfo.Message message = parse(new BitmapDownloader().httpPut(keyPath("User"), form),
				UserInfo.Message.class);
		// When info is another object, its profile replaces the user's. When it is userInfo
		// itself, the profile is already in place.
		if (message != null && message.ResultCode == 0 && info != userInfo) {
			userInfo.Profile = info.Profile;
		}
		if (message != null && message.ResultCode == 0) {
			// The top-level Nickname follows the profile's nickname so the two agree.
			userInfo.Nickname = info.Profile.Nickname;
		}
		return message;
	}

	/** Uploads the avatar and returns its new address; throws when the server did not take it. */
	public String uploadAvatar(File file) throws IOException {
		byte[] data = new BitmapDownloader().uploadFile(keyPath("Avatar"), file);
		AvatarAnswer answer = parse(data, AvatarAnswer.class);
		// An empty Avatar address counts as a failure even with ResultCode 0.
		if (answer == null || answer.ResultCode != 0 || StringUtils2.isEmpty(answer.Avatar)) {
			// The server's description becomes the exception message; with no answer at all, a
			// fixed text is used.
			throw new IOException(answer == null ? "上传失败" : answer.ResultDescripts);
		}
		userInfo.Profile.Avatar = answer.Avatar;
		return answer.Avatar;
	}

	static class AvatarAnswer {
		int ResultCode;
		String ResultDescripts;
		String Avatar;
	}

	/** Posts files to an upload address a page gave; returns the server's answer text. */
	public String uploadFiles(String url, File[] files) {
		// The url goes through served, so absolute http or https addresses pass through
		// ServerSetting.at when the xr.server property is set.
		byte[] data = new BitmapDownloader().uploadFiles(served(url), files);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	private String page(String name) {
		// For example, page("Home") gives <tq>/Account/Home?ak=<encoded key>.
		return tq("/Account/" + name + "?ak=" + encode(userInfo.AccessKey));
	}

	public String getHomeUrl() {
		return page("Home");
	}

	public String getMenuUrl() {
		return page("Menu");
	}

	public String getProfileUrl() {
		return page("Profile");
	}

	/** The address that signs the page in and goes on to url (a path on tq or an address). */
	public String buildRedirectUrl(String url) {
		// An empty url leads to the home page, which is also remembered as the redirect.
		if (StringUtils2.isEmpty(url)) {
			redirectUrl = getHomeUrl();
			return redirectUrl;
		}
		String target = url;
		// "/a/b" and "a/b" both become <tq>/a/b. An address containing :// goes through served
		// unchanged otherwise.
		if (target.startsWith("/")) {
			target = tq(target);
		} else if (!target.contains("://")) {
			target = tq("/" + target);
		} else {
			target = served(target);
		}
		// The target is encoded once more as the url parameter, so its own ? and & stay inside
		// that one parameter.
		redirectUrl = tq("/Account/Redirect?ak=" + encode(userInfo.AccessKey) + "&url=" + encode(target));
		return redirectUrl;
	}

	/** The redirect address last built, or the home page. */
	public String getRedirectUrl() {
		return redirectUrl == null ? getHomeUrl() : redirectUrl;
	}

	/** An address the code names, put through the server setting unless it already is. */
	static String served(String url) {
		String server = System.getProperty("xr.server");
		// The url is returned unchanged in four cases: it is null, no xr.server system property is
		// set, it already starts with that server, or it is not http or https.
		if (url == null || StringUtils2.isEmpty(server) || url.startsWith(server)
				|| !(url.startsWith("http://") || url.startsWith("https://"))) {
			return url;
		}
		return ServerSetting.at(url);
	}

	private static String encode(String s) {
		try {
			// null is encoded as an empty string. UTF-8 is always present, so the catch is not
			// reached in practice.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Each byte is masked to 0..255 and written as two lowercase hex digits, so the
				// result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present, so this is reached only for the unexpected, such
			// as a null s.
			throw new IllegalStateException(e);
		}
	}
}
