/*
 * Shows the avatar upload outcome on the settings screen. It first dismisses any loading dialog;
 * what 1 shows success and displays the decoded bitmap, and -1 shows failure.
 */
package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

class SettingAvatarHandler extends Handler {
	final CenterSettingActivity activity;
	SettingAvatarHandler(CenterSettingActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (message.what == 1) {
			activity.showMessage("上传头像成功！");
			activity.portraitView.setImageBitmap(
					activity.avatarBitmap);
		} else if (message.what == -1) {
			activity.showMessage("上传头像失败！");
		}
	}
};
