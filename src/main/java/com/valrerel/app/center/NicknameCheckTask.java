/*
 * Checks on a background thread whether a nickname is free, while a waiting dialog stored on the
 * register activity is shown. When the check finishes it dismisses that dialog, shows a toast
 * saying whether the name is available or taken, and writes three flags on the activity.
 */
package com.valrerel.app.center;

import android.os.AsyncTask;
import android.view.View;

import com.valrerel.app.MainApp;
import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.widget.WaitingDialog;

class NicknameCheckTask extends AsyncTask<Void, Void, Boolean> {
	final NicknameFocusListener listener;
	private final String nickname;
	private final View view;

	NicknameCheckTask(NicknameFocusListener listener, String nickname, View view) {
		this.listener = listener;
		this.nickname = nickname;
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		listener.activity.loadingDialog =
				new WaitingDialog(view.getContext());
		listener.activity.loadingDialog.setLoadingText("正在检测昵称···");
		listener.activity.loadingDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean available =
				MainApp.getInstance().sessionManager
				.checkNickname(MainApp.openUdid,
						nickname);
		return available;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		if (listener.activity.loadingDialog.isShowing()) {
			listener.activity.loadingDialog.dismiss();
		}
		if (result.booleanValue())
			LinkOpener.showToast(view.getContext(), "该昵称可用！");
		else
			LinkOpener.showToast(view.getContext(), "该昵称已被使用！");
		// These flags gate RegisterSubmitClickListener, which registers only when checkDone and
		// nicknameAvailable are both true. Setting needCheck to false stops NicknameFocusListener
		// from starting another check.
		listener.activity.nicknameAvailable = result;
		listener.activity.checkDone = true;
		listener.activity.needCheck = false;
	}
}
