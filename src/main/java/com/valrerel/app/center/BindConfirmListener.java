/*
 * Handles the "是" button of the bind confirmation dialog. It reaches the login activity through
 * the owning BindAccountTask and starts the bind again with the same open-login and user data,
 * this time with the profile flag set to true. It then dismisses the dialog.
 */
package com.valrerel.app.center;

import android.content.Context;
import android.content.DialogInterface;

import com.valrerel.app.json.OpenLogin;
import com.valrerel.app.json.UserInfo;

class BindConfirmListener implements DialogInterface.OnClickListener {
	final BindAccountTask bindTask;
	private final Context context;
	private final OpenLogin openLogin;
	private final UserInfo userInfo;

	BindConfirmListener(BindAccountTask that, Context context,
			OpenLogin openLogin, UserInfo userInfo) {
		this.bindTask = that;
		this.context = context;
		this.openLogin = openLogin;
		this.userInfo = userInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		bindTask.loginActivity.startBind(context, openLogin, userInfo, true);
		dialog.dismiss();
	}
}
