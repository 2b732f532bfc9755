package com.valrerel.app.util;

/**
 * String checks.
 */
public class StringUtils {

	/** True for null, empty or whitespace only. */
	public static boolean isBlank(String s) {
		// trim drops only characters up to space, so a non-breaking space counts as content.
		return s == null || s.trim().length() == 0;
	}
}
