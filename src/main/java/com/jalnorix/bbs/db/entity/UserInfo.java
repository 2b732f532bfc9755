/*
 * Plain data holder for a user's account and login result: ids, access key, nickname, gold, a
 * result code and text, a nested Profile and OpenLogin entries. Profile and Message are non-static
 * inner classes, so each instance needs an enclosing UserInfo.
 */
package com.jalnorix.bbs.db.entity;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

	public boolean isAutoLogin;
	public int UserId;
	public String ExtData;
	public String AccessKey = "";
	public String Nickname = "";
	public int Gold;

	public String UserCode;
	/**
	 * Both start as empty objects, so callers can read them before any data is filled in.
	 */
	public Profile Profile = new Profile();
	public List<OpenLogin> OpenLogins = new ArrayList<OpenLogin>();
	public int ResultCode;
	public String ResultDescripts = "";
	public boolean ProfileRequested;


	public class Profile{
		public String Nickname;
		public int Gender = 1;
		public String Email;
		public String Phone;
		public String Level;
		public String Point;
		public boolean HasCheckin;
		public int UnreadCount;
		public String AppId;
		public int ThirdParty = 0;
		public String Password;
		public String Password1;
		public String Avatar;
		public String MessageUrl;
		
	}
	
	public class Message{
		public int ResultCode;
		public String ResultDescripts;
		public String Nickname;
		public String AccessKey;
		public boolean ProfileRequested;
	}

}
