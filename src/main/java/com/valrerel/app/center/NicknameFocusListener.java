/*
 * On each focus change of the nickname field, shows a toast for a name containing a space or
 * newline. When focus is lost with a non-empty name and the activity still needs a check, it
 * starts a NicknameCheckTask.
 */
package com.valrerel.app.center;

import android.view.View;

import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;

class NicknameFocusListener implements View.OnFocusChangeListener {
	final CenterRegisterActivity activity;
	NicknameFocusListener(CenterRegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String nickname =
				activity.nicknameEdit.getText().toString();
		if (nickname.contains(" ") || nickname.contains("\n"))
			LinkOpener.showToast(activity, "名称不合法");
		else if (!StringUtils2.isEmpty(nickname) && !hasFocus) {
			if (activity.needCheck) {
				new NicknameCheckTask(this, nickname, v).execute();
			}
		}
	}
}
