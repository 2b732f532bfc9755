/*
 * Friend profile fields, the same as FriendsInfo without url; FriendsJson holds one as its user.
 */
package com.valrerel.app.json;

public class UserInfo_Friend {
	public int uid;
	public String nickname;
	public String avatar;
	public int gender;
	public String thumbnail;
	public String pic;
	public String qqtype;
	public String qqnumber;
	public String intro;
	public String city;
	public String userlink;
}
