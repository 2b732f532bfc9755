package com.raldatix.xr.signin;

import com.raldatix.xr.app.ServerSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the third-party sign-in services (QQ, Sina Weibo, Tencent Weibo), whose SDKs
 * can't be had: signing in to a channel signs in one stand-in account of that channel at once,
 * with a fresh token that expires in 90 days; signing out forgets the tokens.
 */
public final class StandInSignIn {

	/** What a sign-in service hands back. */
	public static final class Account {
		public String channel;
		public String uid;
		public String token;
		public String expireTime;
		public String nickname;
		public int gender;
		public String avatar;
	}

	private static final Map<String, Account> SIGNED_IN = new HashMap<String, Account>();

	private StandInSignIn() {
	}

	public static synchronized Account signIn(String channel) {
		Account account = SIGNED_IN.get(channel);
		if (account == null) {
			account = new Account();
			account.channel = channel;
			account.uid = "standin-" + channel.toLowerCase();
			account.token = UUID.randomUUID().toString().replace("-", "");
			account.expireTime = String.valueOf(System.currentTimeMillis() / 1000 + 90L * 24 * 3600);
			account.nickname = channel + "用户";
			account.gender = 2;
			account.avatar = ServerSetting.at("http://tq.gamesite.example/File/0");
			SIGNED_IN.put(channel, account);
		}
		return account;
	}

	public static synchronized boolean isSignedIn(String channel) {
		return SIGNED_IN.containsKey(channel);
	}

	public static synchronized void signOut() {
		SIGNED_IN.clear();
	}
}
