package com.valrerel.app.json;

/**
 * Holds the signed-in user summary and keeps a reference to its owning UserCenterInfo.
 */
public class UserCenterInfo$User{
	final UserCenterInfo userCenterInfo;
	public UserCenterInfo$User(UserCenterInfo userCenterInfo){
		this.userCenterInfo = userCenterInfo;
	}
	
    public String nickname;
    public String avatar;
    public int level;
    public int point;
    /**
     * Experience percentage
     */
    public int percent;//经验百分比
    public boolean checkin;
    public boolean unread;
}
