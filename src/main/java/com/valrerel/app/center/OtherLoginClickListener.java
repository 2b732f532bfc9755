/*
 * Click handler that only passes the login activity to ThirdPartyLogin.loginWithOther; the click
 * does nothing else.
 */
package com.valrerel.app.center;

import android.view.View;

import com.valrerel.app.d.ThirdPartyLogin;

class OtherLoginClickListener implements View.OnClickListener {
	final CenterLoginActivity loginActivity;

	OtherLoginClickListener(CenterLoginActivity that) {
		this.loginActivity = that;
	}

	@Override
	public void onClick(View v) {
		// 其他登录
		ThirdPartyLogin.loginWithOther(loginActivity);
	}
}
