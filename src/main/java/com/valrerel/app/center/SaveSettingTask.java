/*
 * Saves the settings form while a waiting dialog is shown. On a background thread it copies the
 * trimmed nickname, email, phone and selected gender into the activity's userInfo and sends it
 * through updateUserInfo. Afterwards it dismisses the dialog, then opens the web center on
 * ResultCode 0 or toasts the returned description.
 */
package com.valrerel.app.center;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.valrerel.app.MainApp;
import com.valrerel.app.json.UserInfo;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.widget.WaitingDialog;

class SaveSettingTask extends AsyncTask<Void, Void, UserInfo.Message> {
	final SaveSettingClickListener listener;
	private final View view;
	SaveSettingTask(SaveSettingClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override  
	protected void onPreExecute() {
		listener.activity.loadingDialog = new WaitingDialog(view.getContext());
		listener.activity.loadingDialog.setMessage("正在保存中···");
		listener.activity.loadingDialog.show();
	}

	@Override  
	protected UserInfo.Message doInBackground(Void... params) {
		// Form values are read inside doInBackground, so they reflect the fields when the
		// background work starts.
		listener.activity.userInfo.Profile.Nickname = listener.activity.nameEdit.getText().toString().trim();
		listener.activity.userInfo.Profile.Email = listener.activity.emailEdit.getText().toString().trim();
		listener.activity.userInfo.Profile.Phone = listener.activity.phoneEdit.getText().toString().trim();
		// Gender becomes 1 when the men radio is checked and 2 otherwise, including when neither
		// is checked.
		listener.activity.userInfo.Profile.Gender = listener.activity.menRadio.isChecked() ? 1 : 2;
		UserInfo.Message message =
				MainApp.getInstance().sessionManager
				.updateUserInfo(listener.activity.userInfo);
		return message;
	}

	@Override  
	protected void onPostExecute(UserInfo.Message message) {
		if (listener.activity.loadingDialog.isShowing()) {
			listener.activity.loadingDialog.dismiss();
		}
		if (message != null && message.ResultCode == 0) {
			listener.activity.startActivity(new Intent(view.getContext(),
							CenterWebCenterActivity.class));
		}
		else if (message != null)
			LinkOpener.showToast(view.getContext(), message.ResultDescripts);
	}
}
