/*
 * Runs the session manager's automatic login on a background thread for a LoadingDialog, then
 * routes the user on the main thread. On success it opens the web center, or broadcasts a redirect
 * when a URL is set. On failure it opens the login screen and shows a toast. The dialog supplies
 * both the context and the redirect URL, and it is dismissed once the result is handled.
 */
package com.valrerel.app.center;

import android.content.Intent;
import android.os.AsyncTask;

import com.valrerel.app.MainApp;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;

import java.util.Map;

class AutoLoginTask extends AsyncTask<Void, Void, UserInfo.Message> {
	
	final LoadingDialog dialog;
	
	AutoLoginTask(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override  
    protected void onPreExecute() {
		
    }
	
	@Override  
    protected UserInfo.Message doInBackground(Void... params) {
		UserInfo.Message message =
				MainApp.getInstance().sessionManager.autoLogin();
		return message;
	}
	
	@Override  
    protected void onPostExecute(UserInfo.Message message) {
		// ResultCode 0 counts as success; a null message matches neither branch, so only the
		// dialog is dismissed.
		if (message != null && message.ResultCode == 0) {
			if (StringUtils2.isEmpty(dialog.redirectUrl)) {
				dialog.context.startActivity(
						new Intent(dialog.context, CenterWebCenterActivity.class));
			}
			else {
				Map<String,Object> bundle = new RedirectParamMap(this);
				// The stored URL is passed through buildRedirectUrl before being broadcast.
				bundle.put("redirect_url", MainApp.getInstance().sessionManager.buildRedirectUrl(dialog.redirectUrl));
				LinkOpener.sendBroadcast(dialog.context, "tq.redirect_url", bundle);
			}
		}
		else if (message != null) {
			Intent intent = new Intent(dialog.context, CenterLoginActivity.class);
			if (!StringUtils2.isEmpty(dialog.redirectUrl)) {
				intent.putExtra("redirect_url", dialog.redirectUrl);
			}
			dialog.context.startActivity(intent);
			LinkOpener.showToast(dialog.context, message.ResultDescripts);
		}
		dialog.dismiss();
	}
}
