/*
 * Friends page holding a numeric status, a game id, a page count, the owner and the friend list.
 */
package com.valrerel.app.json;

import java.util.List;

public class FriendsJson {
	public int status;
    public int gameId;
    public int pages;
    public UserInfo_Friend user;
    public List<FriendsInfo> list;
}
