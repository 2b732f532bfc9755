/*
 * Validates the register form on click and starts a RegisterTask only when every check passes and
 * the nickname has been confirmed available. The checks run in a fixed order and only the first
 * failure is shown as a toast. Nickname, password and repeat are each tested first for emptiness,
 * then for a space or newline, and finally the two passwords must match.
 */
package com.valrerel.app.center;

import android.view.View;

import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;

class RegisterSubmitClickListener implements View.OnClickListener {
	final CenterRegisterActivity activity;
	RegisterSubmitClickListener(CenterRegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String nickname = activity.nicknameEdit.getText().toString();
        String password = activity.passwordEdit.getText().toString();
        String repeatPassword = activity.repeatPasswordEdit.getText().toString();

        if (StringUtils2.isEmpty(nickname))
            LinkOpener.showToast(v.getContext(), "请输入昵称！");
        else if (nickname.indexOf(" ") != -1 || nickname.contains("\n")) {
            LinkOpener.showToast(v.getContext(), "昵称不合法");
        } else if (StringUtils2.isEmpty(password)) {
            LinkOpener.showToast(v.getContext(), "请输入密码");
        }
        else if (password.indexOf(" ") != -1 || password.contains("\n")) {
            LinkOpener.showToast(v.getContext(), "密码不合法");
        }
        else if (StringUtils2.isEmpty(repeatPassword)) {
            LinkOpener.showToast(v.getContext(), "请再次输入密码");
        } else if (repeatPassword.indexOf(" ") != -1 || repeatPassword.contains("\n")) {
            LinkOpener.showToast(v.getContext(), "密码不合法");
        } else if (!password.equals(repeatPassword)) {
            LinkOpener.showToast(v.getContext(), "两次输入密码不一致！");
        } else {
            // If the nickname check has not finished or found the name taken, focus is moved to
            // focusView. That can take focus off the nickname field, which lets
            // NicknameFocusListener run its check while needCheck is set.
            if (activity.checkDone && activity.nicknameAvailable) {
                new RegisterTask(this, nickname, password, v).execute();
            } else {
                activity.focusView.setFocusable(true);
                activity.focusView.setFocusableInTouchMode(true);
                activity.focusView.requestFocus();
                activity.focusView.requestFocusFromTouch();
            }
        }
	}
}
