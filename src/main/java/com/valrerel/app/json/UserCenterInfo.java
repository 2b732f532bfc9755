/*
 * User-center page with an optional User summary, a title, a back icon, a login value and a footer
 * list of TabMenu.
 */
package com.valrerel.app.json;

import java.util.ArrayList;
import java.util.List;

public class UserCenterInfo{
	/**
	 * This starts null, unlike footer, so callers must check it before reading user fields.
	 */
	public User u = null;

    public String title;
    public String back_icon;
	public String login = null;
	public List<TabMenu> footer = new ArrayList<TabMenu>();

	/**
	 * Both nested classes keep the owning UserCenterInfo, which their only constructor requires.
	 */
	public static class TabMenu{
		final UserCenterInfo userCenterInfo;
		public TabMenu(UserCenterInfo userCenterInfo){
			this.userCenterInfo = userCenterInfo;
		}
	
	    public String icon;
	    public String text;//文字说明
	    public String url;
	    public boolean active;
	}

	public static class User{
		final UserCenterInfo userCenterInfo;
		public User(UserCenterInfo userCenterInfo){
			this.userCenterInfo = userCenterInfo;
		}

	    public String nickname;
	    public String avatar;
	    public int level;
	    public int point;
	    public int percent;//经验百分比
	    public boolean checkin;
	    public boolean unread;
	}
}
