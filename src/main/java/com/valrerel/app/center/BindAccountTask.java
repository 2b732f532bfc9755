/*
 * Binds a third-party login to the current account in the background while a loading dialog is
 * shown, then acts on the server's ResultCode on the UI thread. Code 0 reports success, broadcasts
 * a redirect with action 1 and finishes the login activity. Code -1 shows the server's
 * description. Code 1 asks the user to confirm, and a null result is reported as a failed bind.
 */
package com.valrerel.app.center;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valrerel.app.MainApp;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.json.OpenLogin;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.json.UserInfo.Message;
import com.valrerel.app.widget.LoadingDialog;

import java.util.Map;

class BindAccountTask extends AsyncTask<Void, Void, Message> {
	final CenterLoginActivity loginActivity;
	private final OpenLogin openLogin;
	private final UserInfo userInfo;
	private final boolean withProfile;
	private final Context context;
	private final LoadingDialog loadingDialog;

	BindAccountTask(CenterLoginActivity that, OpenLogin openLogin,
			UserInfo userInfo, boolean withProfile, Context context,
			LoadingDialog loadingDialog) {
		this.loginActivity = that;
		this.openLogin = openLogin;
		this.userInfo = userInfo;
		this.withProfile = withProfile;
		this.context = context;
		this.loadingDialog = loadingDialog;
	}

	@Override
	protected void onPreExecute() {
		loadingDialog.setMessage("正在绑定账号...");
		loadingDialog.show();
	}

	/**
	 * This is a blocking call to the session manager. The startBind callers shown here pass
	 * withProfile as false on the first attempt and true after the user confirms the code-1
	 * dialog.
	 */
	protected Message bindAccount(Void... params) {
		Message result = null;
		result = MainApp.getInstance().sessionManager
				.bindOpenLogin(openLogin, userInfo, withProfile);
		return result;
	}

	protected void handleBindResult(Message result) {
		if (result != null) {
			if (result.ResultCode == 0) {
				LinkOpener.showToast(context, "绑定成功");
				// Only the action key is set. The map goes to LinkOpener.sendBroadcast under the
				// action that CenterWebCenterActivity registers its redirect receiver for.
				Map<String, Object> values = new BindResultMap(this);
				values.put("action", 1);
				LinkOpener.sendBroadcast(context, "tq.redirect_url", values);
				loadingDialog.dismiss();
				// The dialog is dismissed before finish so it is not left attached to a finishing
				// activity.
				loginActivity.finish();
				return;
			} else if (result.ResultCode == -1) {
				LinkOpener.showToast(context, result.ResultDescripts);
				loadingDialog.dismiss();
			}
			else if (result.ResultCode == 1) {
				loadingDialog.dismiss();
				new AlertDialog.Builder(context)
						.setTitle(result.ResultDescripts)
						.setPositiveButton("是", new BindConfirmListener(this, context, openLogin, userInfo))
						.setNegativeButton("否", new BindCancelListener(this)).create().show();
			}
		} else {
			LinkOpener.showToast(context, "绑定失败");
			loadingDialog.dismiss();
		}
	}

	@Override
	protected Message doInBackground(Void... params) {
		return bindAccount(params);
	}

	@Override
	protected void onPostExecute(Message result) {
		handleBindResult(result);
	}
}
