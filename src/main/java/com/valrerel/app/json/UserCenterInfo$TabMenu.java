package com.valrerel.app.json;

/**
 * Holds one footer tab and keeps a reference to its owning UserCenterInfo.
 */
public class UserCenterInfo$TabMenu{
	final UserCenterInfo userCenterInfo;
	public UserCenterInfo$TabMenu(UserCenterInfo userCenterInfo){
		this.userCenterInfo = userCenterInfo;
	}
	
    public String icon;
    public String text;//文字说明
    public String url;
    /**
     * Marks whether this tab is the currently selected one.
     */
    public boolean active;
}
