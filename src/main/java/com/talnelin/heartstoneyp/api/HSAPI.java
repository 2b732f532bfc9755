/*
 * Holds the server endpoint URLs as static constants, each the value ServerSetting.at returns for
 * a literal address, fixed when the class is first loaded.
 */
package com.talnelin.heartstoneyp.api;

import com.raldatix.xr.app.ServerSetting;

public class HSAPI {
	public static final String LOCALHOST_FORTEST = ServerSetting.at("http://203.0.113.10:1080/api");
	public static final String POST_MSG = ServerSetting.at("http://203.0.113.10:1080/api/post_msg");

	public static final String REQUEST_VIDEOS_VIDEOID_COMMENTS = ServerSetting.at("http://203.0.113.10:1080/api/post_comment");
	/**
	 * Built from the same literal as LOCALHOST_FORTEST.
	 */
	public static final String REQUEST_COMMENTS = ServerSetting.at("http://203.0.113.10:1080/api");
	
	public static final String ADD_TO_HISTORY = ServerSetting.at("http://203.0.113.10:1080/api/add_to_history");
}
