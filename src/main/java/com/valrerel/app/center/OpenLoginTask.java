/*
 * Logs in with a third-party account off the UI thread and then routes the user like the password
 * login. The background step calls the session manager's openLogin and saves the received profile
 * when the server sets ProfileRequested. It then downloads the avatar if the login succeeded, an
 * avatar URL is present and no cached file exists at its path. The UI step opens
 * CenterHomeActivity or broadcasts the built redirect URL with action 0, then finishes the login
 * activity. A failure shows the server's description, and a null result shows nothing.
 */
package com.valrerel.app.center;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.valrerel.app.MainApp;
import com.valrerel.app.d.CacheFiles;
import com.valrerel.app.d.CacheKeys;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.OpenLogin;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.json.UserInfo.Message;

import java.io.File;
import java.util.Map;

class OpenLoginTask extends AsyncTask<Void, Void, Message> {
	final OpenLoginReceiver openLoginReceiver;
	private final OpenLogin openLogin;
	/**
	 * checked is the auto-login checkbox state captured by OpenLoginReceiver.
	 */
	private final boolean checked;
	private final UserInfo userInfo;
	private final Context context;

	OpenLoginTask(OpenLoginReceiver openLoginReceiver,
			OpenLogin openLogin, boolean checked, UserInfo userInfo,
			Context context) {
		this.openLoginReceiver = openLoginReceiver;
		this.openLogin = openLogin;
		this.checked = checked;
		this.userInfo = userInfo;
		this.context = context;
	}

	protected Message loginWithOpenAccount(Void... params) {
		Message message = MainApp.getInstance().sessionManager.openLogin(MainApp.openUdid,
				openLogin, checked);
		if (message != null) {
			// The profile is saved whenever the server requested it, even when ResultCode signals
			// failure.
			if (message.ProfileRequested)
				MainApp.getInstance().sessionManager
						.saveUserInfo(userInfo);
		}
		// Same avatar rule as LoginTask: skip on a null result, a non-zero code or an empty URL,
		// and fetch only when the cached file is absent.
		if (message == null || message.ResultCode != 0 || StringUtils2.isEmpty(userInfo.Profile.Avatar))
			return message;
		File avatarFile = new File(CacheFiles.pathOf(CacheKeys
				.keyOf(userInfo.Profile.Avatar)));
		if (!avatarFile.exists())
			openLoginReceiver.loginActivity.downloadAvatar(userInfo.Profile.Avatar);
		return message;
	}

	protected void handleLoginResult(Message message) {
		if (message != null && message.ResultCode == 0) {
			if (StringUtils2.isEmpty(openLoginReceiver.loginActivity.redirectUrl)) {
				Intent intent = new Intent(context,
						CenterHomeActivity.class);
				intent.putExtra("url_type", -1);
				openLoginReceiver.loginActivity.startActivity(intent);
			} else {
				Map<String, Object> values = new BundleMap(this);
				values.put("action", 0);
				values.put("redirect_url", MainApp.getInstance().sessionManager
						.buildRedirectUrl(openLoginReceiver.loginActivity.redirectUrl));
				LinkOpener.sendBroadcast(context,
						"tq.redirect_url", values);
			}
			openLoginReceiver.loginActivity.finish();
		} else if (message != null) {
			LinkOpener.showToast(context, message.ResultDescripts);
		}
	}

	@Override
	protected Message doInBackground(Void... params) {
		return loginWithOpenAccount(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleLoginResult(result);
	}
}
