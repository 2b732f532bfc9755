package com.valrerel.app.json;

/**
 * Holds the editable profile fields of a UserInfo.
 */
public class UserInfo$Profile{
	final UserInfo userInfo;
	
	public UserInfo$Profile(UserInfo userInfo) {
		this.userInfo = userInfo;
		// Defaults are Gender 1 and ThirdParty 0 until real data overwrites them.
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
	 * Point and Level are strings here, while UserCenterInfo$User holds them as ints.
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
