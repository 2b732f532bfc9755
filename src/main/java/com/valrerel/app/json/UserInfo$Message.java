package com.valrerel.app.json;

/**
 * Holds a login response message and keeps a reference to its owning UserInfo.
 */
public class UserInfo$Message{
	final UserInfo userInfo;
	public UserInfo$Message(UserInfo userInfo){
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
