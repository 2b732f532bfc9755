package com.jalnorix.bbs.util;

import com.raldatix.xr.app.ServerSetting;

/**
 * The forum's web links: the site, the box (魔盒) and the app download.
 */
public class AppConfig {

	/**
	 * Each url passes through ServerSetting.at once, when the class loads.
	 */
	public static final String URL_HOST_WEB = ServerSetting.at("http://bbs.example/");
	public static final String URL_MOHE = ServerSetting.at("http://bbs.example/mohe");
	public static final String URL_APK = ServerSetting.at("http://bbs.example/app.apk");
}
