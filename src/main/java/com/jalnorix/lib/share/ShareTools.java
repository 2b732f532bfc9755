package com.jalnorix.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldatix.xr.signin.PlatformSignIn;

/**
 * Third-party sign-in and sharing. A sign-in ends with the broadcast
 * com.jalnorix.bbs.action.OpenLogin carrying the platform's account (openlogin_* extras), which
 * the login screen turns into a sign-in on the forum's own server.
 */
public class ShareTools {

	public static final String ACTION_OPEN_LOGIN = "com.jalnorix.bbs.action.OpenLogin";

	public static void loginQQ(Activity activity) {
		login(activity, PlatformSignIn.QQ);
	}

	public static void loginSina(Activity activity) {
		login(activity, PlatformSignIn.SINA_WEIBO);
	}

	public static void loginTencent(Activity activity) {
		login(activity, PlatformSignIn.TENCENT_WEIBO);
	}

	private static void login(Activity activity, String platform) {
		final Context context = activity.getApplicationContext();
		PlatformSignIn.authorize(activity, platform, new PlatformSignIn.Listener() {
			@Override
			public void onComplete(PlatformSignIn.Account account) {
				Intent intent = new Intent(ACTION_OPEN_LOGIN);
				intent.putExtra("openlogin_type", account.platform);
				intent.putExtra("openlogin_uid", account.openId);
				intent.putExtra("openlogin_token", account.token);
				intent.putExtra("openlogin_expiretime", String.valueOf(account.expireTime));
				intent.putExtra("openlogin_nickname", account.nickname);
				intent.putExtra("openlogin_gender", account.gender);
				intent.putExtra("openlogin_avatar", account.avatar);
				context.sendBroadcast(intent);
			}
		});
	}
}
