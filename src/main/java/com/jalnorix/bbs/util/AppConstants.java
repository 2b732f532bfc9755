/*
 * Holds the server base urls, each passed through ServerSetting.at, and the mutable static state
 * that other classes share. That state covers the device and access keys, the login flag, the
 * package, channel and user agent, the signed-in user, and several counters.
 */
package com.jalnorix.bbs.util;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.ui.observer.MyObservable;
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

	/**
	 * These start empty and are public static fields that are not final, so they are filled at run
	 * time by whichever class assigns them.
	 */
	public static String DeviceKey = "";
	public static String AccessKey = "";
	/**
	 * Read by screens such as ForumInfoActivity2, which send the user to login before a vote when
	 * this is false.
	 */
	public static boolean isLogined = false;

	/**
	 * Start empty and are set at run time; any class can overwrite them.
	 */
	public static String PACKAGE_NAME = "";
	public static String CHANNEL_NAME = "";
	public static String USER_AGENT = "";

	/** 当前登录用户 */
	public static UserInfoResponse userInfo;
	/** 未读消息数的被观察者 */
	public static MyObservable myObservable = new MyObservable();
	/** 登录成功后还要发给网页的 LoginSuccess 广播数 */
	public static int sendReceiverCount = 0;
	/** 还可选的图片张数 */
	public static int LIMIT = 8;
	/** 首页分区标题的背景色，按分区依次轮用 */
	public static final int[] MAIN_FORUM_TITLE_COLOR = { R.color.forum_title_color_1,
			R.color.forum_title_color_2, R.color.forum_title_color_3, R.color.forum_title_color_4 };
}
