package com.jalnorix.bbs.util;

import com.raldatix.xr.app.ServerSetting;

/**
 * The forum module's server bases and the session's keys.
 */
public class AppConstants {

	/** 论坛接口 */
	public static final String ACCESS_LINK = ServerSetting.at("http://api.bbs.example");
	/** 帐号(tq)接口 */
	public static final String ACCESS_LINK_TQ = ServerSetting.at("http://tq.bbs.example");
	/** 礼包接口 */
	public static final String ACCESS_LINK_LB = ServerSetting.at("http://lb.bbs.example");
	/** 商城接口 */
	public static final String ACCESS_LINK_MALL = ServerSetting.at("http://mall.bbs.example");
	/** 用户、系统消息接口 */
	public static final String ACCESS_LINK_OTHER = ServerSetting.at("http://other.bbs.example");
	/** 私信接口 */
	public static final String ACCESS_BBS_LINK = ServerSetting.at("http://www.bbs.example");

	public static String DeviceKey = "";
	public static String AccessKey = "";
	public static boolean isLogined = false;

	public static String PACKAGE_NAME = "";
	public static String CHANNEL_NAME = "";
	public static String USER_AGENT = "";
}
