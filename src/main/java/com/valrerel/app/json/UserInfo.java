package com.valrerel.app.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the login result and the user account. The list and Profile start non-null.
 */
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
	/**
	 * Profile keeps a reference to this UserInfo and starts with its defaults.
	 */
	public UserInfo$Profile Profile = new UserInfo$Profile(this);

	/**
	 * Holds a login response message and keeps a reference to its owning UserInfo.
	 */
	public static class Message{
		final UserInfo userInfo;
		public Message(UserInfo userInfo){
			this.userInfo = userInfo;
		}
	
	
		/**
		 * Kept separate from the ResultCode field on UserInfo.
		 */
		public int ResultCode;
		public String ResultDescripts;
		public String AccessKey;
		public String Nickname;
		public boolean ProfileRequested;
	}
}
