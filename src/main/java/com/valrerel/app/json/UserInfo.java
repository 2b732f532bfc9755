/*
 * Logged-in user state: ids, access key, nickname, gold, result code, third-party logins and a
 * nested Profile created along with the user. Profile and Message are static nested classes whose
 * only constructor takes the owning UserInfo. OpenLogins starts as an empty list, so callers can
 * iterate it without a null check.
 */
package com.valrerel.app.json;

import java.util.ArrayList;
import java.util.List;

public class UserInfo{
	public boolean isAutoLogin;
	public int UserId;
	public String ResultDescripts = "";
	public String UserCode;
	public String AccessKey = "";
	public String Nickname = "";
	public String ExtData;
	public int Gold;
	public int ResultCode;
	public boolean ProfileRequested;
	public List<OpenLogin> OpenLogins = new ArrayList<OpenLogin>();
	public Profile Profile = new Profile(this);

	/**
	 * Message carries a subset of UserInfo's fields under the same names.
	 */
	public static class Message{
		final UserInfo userInfo;
		public Message(UserInfo userInfo){
			this.userInfo = userInfo;
		}
	
	
		public int ResultCode;
		public String ResultDescripts;
		public String AccessKey;
		public String Nickname;
		public boolean ProfileRequested;
	}

	public static class Profile{
		final UserInfo userInfo;

		/**
		 * Gender defaults to 1 here; ThirdParty is set to 0, which matches Java's default for int.
		 */
		public Profile(UserInfo userInfo) {
			this.userInfo = userInfo;
			Gender = 1;
			ThirdParty = 0;
		}

		public int Gender;
		public String Password;
		public String Password1;
		public String Email;
		public String Phone;
		public String Nickname;
		/**
		 * Point and Level are strings here, while UserCenterInfo.User holds them as ints.
		 */
		public String Point;

		public String Avatar;
		public String Level;
		public int ThirdParty;
		public int UnreadCount;
		public boolean HasCheckin;
		public String MessageUrl;
		public String AppId;
	}
}
