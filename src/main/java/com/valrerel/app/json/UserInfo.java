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
}
