package com.talnelin.heartstoneyp.tools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON parsing of the video module's beans.
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	/** Null for null or unparsable json. */
	public static <T> T fromJson(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
