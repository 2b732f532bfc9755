package com.valrerel.app.json;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the user center page; u and login stay null until they are set.
 */
public class UserCenterInfo{
	public UserCenterInfo$User u = null;

    public String title;
    public String back_icon;
	public String login = null;
	/**
	 * Starts empty, so iterating over it is safe before any data arrives.
	 */
	public List<UserCenterInfo$TabMenu> footer = new ArrayList<UserCenterInfo$TabMenu>();
}
