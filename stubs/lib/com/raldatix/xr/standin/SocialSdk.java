// Stand-in for the QQ, Sina Weibo and Tencent Weibo SDKs, which can't be had here: sign-in answers
// a stand-in account of the platform, and a share is kept as the last one shared; nothing leaves the machine.
package com.raldatix.xr.standin;

import android.app.Activity;

public final class SocialSdk {

	/** A signed-in account of a platform. */
	public static final class Account {
		public String platform;
		public String uid;
		public String token;
		public String expireTime;
		public String nickname;
		public int gender = 1;
		public String avatar = "";
	}

	/** The last share: platform, title, text, url, image. */
	public static String[] lastShare;

	private SocialSdk() {
	}

	public static Account login(Activity activity, String platform) {
		Account account = new Account();
		account.platform = platform;
		account.uid = platform + "-standin-uid";
		account.token = platform + "-standin-token";
		account.expireTime = String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
		account.nickname = platform + "用户";
		return account;
	}

	public static boolean share(Activity activity, String platform, String title, String text,
			String url, String image) {
		lastShare = new String[] { platform, title, text, url, image };
		return true;
	}
}
