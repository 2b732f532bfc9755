/*
 * Friend record with the same fields as UserInfo_Friend plus url, which starts null.
 */
package com.valrerel.app.json;

public class FriendsInfo{
	public String nickname;
	public String avatar;
	public int gender;
	public int uid;
	public String url = null;
	public String pic;
	public String qqtype;
	public String qqnumber;
	public String intro;//个性签名
	public String city;//所在城市
	public String userlink;
	public String thumbnail;
}
