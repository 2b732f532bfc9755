/*
 * Submits a registration with MainApp.openUdid, the nickname and the password on a background
 * thread, while a waiting dialog stored on the register activity is shown. When it finishes it
 * dismisses that dialog. It then opens the register-success activity on ResultCode 0, or shows the
 * message's description as a toast.
 */
package com.valrerel.app.center;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.valrerel.app.MainApp;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.widget.WaitingDialog;

class RegisterTask extends AsyncTask<Void, Void, UserInfo.Message> {
	final RegisterSubmitClickListener listener;
	private final String nickname;
	private final String password;
	private final View view;

	RegisterTask(RegisterSubmitClickListener listener, String nickname, String password, View view) {
		this.listener = listener;
		this.nickname = nickname;
		this.password = password;
		this.view = view;
	}

	@Override  
    protected void onPreExecute() {
		listener.activity.loadingDialog =
				new WaitingDialog(view.getContext());
		listener.activity.loadingDialog.setLoadingText("正在注册中···");
		listener.activity.loadingDialog.show();
    }
	
	@Override  
    protected UserInfo.Message doInBackground(Void... params) {
		UserInfo.Message message =
				MainApp.getInstance().sessionManager
				.register(MainApp.openUdid,
						nickname,
						password);
		return message;
	}
	
	@Override  
    protected void onPostExecute(UserInfo.Message message) {
		if (listener.activity.loadingDialog.isShowing()) {
			listener.activity.loadingDialog.dismiss();
		}
		// A null message fails both tests, so only the dialog is dismissed; nothing here finishes
		// the register activity in any case.
		if (message != null && message.ResultCode == 0) {
			listener.activity.startActivity(new Intent(view.getContext(),
							CenterRegisterSuccessActivity.class));
		}
		else if (message != null)
			LinkOpener.showToast(view.getContext(), message.ResultDescripts);
	}
}
