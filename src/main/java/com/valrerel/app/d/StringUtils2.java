package com.valrerel.app.d;

/**
 * String helpers.
 */
public class StringUtils2 {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The number in s, or the default when s is not one. */
	public static int parseInt(String s, int defaultValue) {
		try {
			// Null, non-numeric or out-of-int-range text gives the default; surrounding spaces are
			// allowed.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
