package com.raldatix.xr.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the QQ, Sina Weibo and Tencent Weibo sign-in SDKs, which can't be had. It signs in
 * one stand-in account of the asked platform on this device (kept in the app's preferences, so it
 * stays the same across runs), gives it a fresh token that expires in 90 days, and hands back what
 * those SDKs hand back after their own sign-in screen: open id, token, expiry and profile. It shows
 * no screen and calls no server; the answer comes on the main thread, like the SDKs' callbacks.
 */
public final class PlatformSignIn {

	public static final String QQ = "QQ";
	public static final String SINA_WEIBO = "SinaWeibo";
	public static final String TENCENT_WEIBO = "TencentWeibo";

	private static final long EXPIRES_IN = 90L * 24 * 3600;

	/** What a platform hands back after signing in. */
	public static final class Account {
		public final String platform;
		public final String openId;
		public final String token;
		/** Expiry time in seconds since the epoch. */
		public final long expireTime;
		public final String nickname;
		/** 1 male, 2 female. */
		public final int gender;
		public final String avatar;

		Account(String platform, String openId, String token, long expireTime, String nickname,
				int gender, String avatar) {
			this.platform = platform;
			this.openId = openId;
			this.token = token;
			this.expireTime = expireTime;
			this.nickname = nickname;
			this.gender = gender;
			this.avatar = avatar;
		}
	}

	public interface Listener {
		void onComplete(Account account);
	}

	private PlatformSignIn() {
	}

	/** Signs in the platform's stand-in account and calls the listener on the main thread. */
	public static void authorize(Context context, final String platform, final Listener listener) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("platform_signin", Context.MODE_PRIVATE);
		String openId = prefs.getString(platform + ".openid", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			prefs.edit().putString(platform + ".openid", openId).commit();
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		long expireTime = System.currentTimeMillis() / 1000 + EXPIRES_IN;
		final Account account = new Account(platform, openId, token, expireTime,
				platform + "_" + openId.substring(0, 6), 1, "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(account);
			}
		});
	}
}
