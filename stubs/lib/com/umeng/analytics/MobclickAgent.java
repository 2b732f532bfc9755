/*
 * Plain stand-in for the Umeng analytics SDK (com.umeng.analytics), which can't be had: events
 * are accepted and reported nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
	}
}
