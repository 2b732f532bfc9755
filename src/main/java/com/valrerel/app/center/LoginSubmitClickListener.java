/*
 * Validates the nickname and password typed into the login activity and, if they pass, starts
 * LoginTask with them and the auto-login checkbox state. Checks run in order and stop at the first
 * failure with a toast: empty nickname, empty password, a space or newline in the nickname, then
 * the same in the password. Example: "tom lee" is rejected as an invalid nickname.
 */
package com.valrerel.app.center;

import android.view.View;

import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;

class LoginSubmitClickListener implements View.OnClickListener {
	final CenterLoginActivity loginActivity;

	LoginSubmitClickListener(CenterLoginActivity that) {
		this.loginActivity = that;
	}

	@Override
	public void onClick(View view) {
		String nickname = loginActivity.nicknameEdit.getText().toString();
		String password = loginActivity.passwordEdit.getText().toString();
		boolean autoLogin = loginActivity.autoLoginBox.isChecked();
		if (StringUtils2.isEmpty(nickname)) {
			LinkOpener.showToast(view.getContext(), "请输入昵称！");
			return;
		}
		if (StringUtils2.isEmpty(password)) {
			LinkOpener.showToast(view.getContext(), "请输入密码！");
			return;
		}
		if (nickname.indexOf(" ") != -1 || nickname.contains("\n")) {
			LinkOpener.showToast(view.getContext(), "昵称不合法");
			return;
		}
		if (password.indexOf(" ") != -1 || password.contains("\n")) {
			LinkOpener.showToast(view.getContext(), "密码不合法");
			return;
		}

		new LoginTask(this, nickname, password, autoLogin, view).execute();
	}
}
