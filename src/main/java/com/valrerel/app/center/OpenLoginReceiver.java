/*
 * Receives a third-party login result as intent extras. It copies the channel, id, token and
 * expiry into an OpenLogin and the nickname, gender and avatar into a new UserInfo, then acts on
 * the login activity's loginType. Type 0 logs in with OpenLoginTask using the auto-login checkbox,
 * type 1 starts a bind with the profile flag false, and any other type does nothing.
 */
package com.valrerel.app.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrerel.app.json.OpenLogin;
import com.valrerel.app.json.UserInfo;

public class OpenLoginReceiver extends BroadcastReceiver {
	final CenterLoginActivity loginActivity;

	public OpenLoginReceiver(CenterLoginActivity that) {
		this.loginActivity = that;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取得周边信息
		String channel = intent.getStringExtra("openlogin_type"); // 第三方登陆渠道
		String valid = intent.getStringExtra("openlogin_uid"); // 第三方ID
		String token = intent.getStringExtra("openlogin_token"); // token
		String exptime = intent.getStringExtra("openlogin_expiretime"); // 有效期时间
		String userName = intent.getStringExtra("openlogin_nickname"); // OpenLogin内部的用户昵称
		// Gender defaults to 1 when the extra is missing, which CenterSettingActivity shows as the
		// men option.
		int gender = intent.getIntExtra("openlogin_gender", 1); // OpenLogin内部的性别
		String userHead = intent.getStringExtra("openlogin_avatar"); // OpenLogin内部的头像地址

		// 封装成对象
		OpenLogin openLogin = new OpenLogin();
		openLogin.Channel = channel;
		openLogin.ChannelId = valid;
		openLogin.Token1 = token;
		openLogin.ExpireTime = exptime;

		// 封装用户对象
		UserInfo userInfo = new UserInfo();
		userInfo.Profile.Nickname = userName;
		userInfo.Profile.Gender = gender;
		userInfo.Profile.Avatar = userHead;

		// 获取自动登录的checkbox
		boolean autoLogin = loginActivity.autoLoginBox.isChecked();
		if (loginActivity.loginType == 0) {
			// 调用登录接口，保存会话信息并跳转到会员中心
			new OpenLoginTask(this, openLogin, autoLogin, userInfo,
					context).execute(new Void[0]);
		} else if (loginActivity.loginType == 1) {
			// 调用绑定接口
			loginActivity.startBind(context, openLogin, userInfo, false);
		}
	}
}
