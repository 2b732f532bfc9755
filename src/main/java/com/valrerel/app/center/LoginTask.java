/*
 * Performs a nickname and password login off the UI thread and then routes the user. Before the
 * request, it clears the password field and shows a new loading dialog stored on the login
 * activity. In the background it logs in through the session manager. If the login succeeded, the
 * user has an avatar URL and no cached file exists for it yet, it asks the activity to download
 * the avatar. On the UI thread it dismisses the dialog and shows the server's description on
 * failure. On success it either opens CenterHomeActivity or broadcasts a redirect, then finishes
 * the login activity.
 */
package com.valrerel.app.center;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.valrerel.app.MainApp;
import com.valrerel.app.d.CacheFiles;
import com.valrerel.app.d.CacheKeys;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.json.UserInfo.Message;
import com.valrerel.app.widget.LoadingDialog;

import java.io.File;
import java.util.Map;

class LoginTask extends AsyncTask<Void, Void, Message> {
	final LoginSubmitClickListener clickListener;
	private final String nickname;
	private final String password;
	private final boolean autoLogin;
	private final View view;

	LoginTask(LoginSubmitClickListener that, String nickname,
			String password, boolean autoLogin, View view) {
		this.clickListener = that;
		this.nickname = nickname;
		this.password = password;
		this.autoLogin = autoLogin;
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		// The field is cleared before the request. The password has already been copied into this
		// task.
		clickListener.loginActivity.passwordEdit.setText("");
		clickListener.loginActivity.loadingDialog = new LoadingDialog(
				view.getContext());
		clickListener.loginActivity.loadingDialog.setMessage("正在登录中···");
		clickListener.loginActivity.loadingDialog.show();
	}

	protected Message doLogin(Void... params) {
		Message result = null;
		result = MainApp.getInstance().sessionManager
				.login(MainApp.openUdid, nickname, password, autoLogin);
		
		// userInfo is read after the login call returns. The early return skips the avatar step on
		// a null result, a non-zero code or an empty avatar URL.
		UserInfo userInfo = MainApp.getInstance().sessionManager.userInfo;
		if (result == null || result.ResultCode != 0 || StringUtils2.isEmpty(userInfo.Profile.Avatar))
			return result;
		// The avatar is fetched only when no file exists at the cache path derived from its URL,
		// so a repeat login reuses the earlier file.
		File avatarFile = new File(CacheFiles.pathOf(CacheKeys.keyOf(userInfo.Profile.Avatar)));
		if (!avatarFile.exists())
			clickListener.loginActivity.downloadAvatar(userInfo.Profile.Avatar);
		return result;
	}

	protected void handleResult(Message message) {
		if (clickListener.loginActivity.loadingDialog.isShowing())
			clickListener.loginActivity.loadingDialog.dismiss();
		// A null result only dismisses the dialog. A non-zero code also shows the server's
		// description.
		if (message == null || message.ResultCode != 0) {
			if (message != null)
				LinkOpener.showToast(view.getContext(), message.ResultDescripts);
		} else {
			// With no redirect URL the user lands on CenterHomeActivity with url_type -1.
			// Otherwise the session manager builds the redirect URL, which is broadcast with
			// action 0 on the action the web center activity's redirect receiver is registered
			// for.
			if (StringUtils2.isEmpty(clickListener.loginActivity.redirectUrl)) {
				Intent intent = new Intent(view.getContext(),
						CenterHomeActivity.class);
				intent.putExtra("url_type", -1);
				clickListener.loginActivity.startActivity(intent);
			} else {
				Map<String, Object> values = new LoginRedirectMap(this);
				values.put("action", 0);
				values.put("redirect_url", MainApp.getInstance().sessionManager
						.buildRedirectUrl(clickListener.loginActivity.redirectUrl));
				LinkOpener.sendBroadcast(view.getContext(),"tq.redirect_url", values);
			}
			// Both success paths finish the login activity after the new screen or the broadcast
			// has been sent.
			clickListener.loginActivity.finish();
		}
	}

	@Override
	protected Message doInBackground(Void... params) {
		return doLogin(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleResult(result);
	}
}
