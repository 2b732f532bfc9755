package com.valrerel.app.core;

import android.content.Context;

import com.valrerel.app.json.UserInfo;

/**
 * The user-center session. The code reaches its one user object under four names
 * (account, sessionInfo, user, userInfo): they always point at the same UserInfo.
 */
public class SessionManager {

	final Context context;

	public UserInfo account;
	public UserInfo sessionInfo;
	public UserInfo user;
	public UserInfo userInfo;

	public SessionManager(Context context) {
		this.context = context;
		setUser(new UserInfo());
	}

	/** Makes info the session's user under all its names. */
	void setUser(UserInfo info) {
		this.account = info;
		this.sessionInfo = info;
		this.user = info;
		this.userInfo = info;
	}

	public void setAccessKey(String accessKey) {
		this.userInfo.AccessKey = accessKey;
	}
}
