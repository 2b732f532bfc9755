package com.jalnorix.lib.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the request and service classes.
 */
public class GsonUtil {

	/**
	 * Made once and shared. A Gson instance can be used from several threads.
	 */
	private static final Gson gson = new Gson();

	public static Gson getGsonInstance() {
		return gson;
	}
}
