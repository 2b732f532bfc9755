/*
 * Click handler that prints a trace line to standard output and then passes the login activity to
 * ThirdPartyLogin.loginWithQq.
 */
package com.valrerel.app.center;

import android.view.View;

import com.valrerel.app.d.ThirdPartyLogin;

class QqLoginClickListener implements View.OnClickListener {
	final CenterLoginActivity loginActivity;

	QqLoginClickListener(CenterLoginActivity that) {
		this.loginActivity = that;
	}

	@Override
	public void onClick(View v) {
		System.out.println("QQ登陆");
		ThirdPartyLogin.loginWithQq(loginActivity);
	}
}
