package com.valrerel.app.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnorix.lib.share.ShareTools;

/**
 * Third-party sign-in (QQ, Sina Weibo, Tencent Weibo): the service's answer goes out as the
 * open-login broadcast (openlogin_* extras) that the login screen receives.
 */
public class ThirdPartyLogin {

	/**
	 * Same order as OTHER_CHANNELS: the tapped index picks the channel, so both arrays must stay
	 * aligned.
	 */
	static final String[] OTHER_NAMES = { "新浪微博", "腾讯微博" };
	static final String[] OTHER_CHANNELS = { "Sina", "Tencent" };

	public static void loginWithQq(Activity activity) {
		// QQ signs in at once; the other services are first picked from a dialog.
		login(activity, "QQ");
	}

	public static void loginWithOther(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("其他账号登录")
				.setItems(OTHER_NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						login(activity, OTHER_CHANNELS[which]);
					}
				}).create().show();
	}

	static void login(Activity activity, String channel) {
		ShareTools.login(activity, channel, AppConfig2.openLoginAction);
	}

	/** Forgets the third-party sign-ins: the stand-in SDK keeps none between sign-ins. */
	public static void clearLogin(Activity activity) {
	}
}
