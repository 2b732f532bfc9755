/*
 * Serializable set of strings: channel ids, two tokens, nickname and expiry.
 */
package com.valrerel.app.json;

public class OpenLogin implements java.io.Serializable {//第三方登录
	public String ChannelId;
	public String Channel;
	public String Token1;
	public String Token2;
	public String Nickname;
	public String ExpireTime;
}
