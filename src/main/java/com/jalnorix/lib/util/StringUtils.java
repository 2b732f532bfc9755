package com.jalnorix.lib.util;

import java.util.regex.Pattern;

/**
 * String checks used across the forum code.
 */
public class StringUtils {

	/**
	 * Needs at least one dot after '@', so "user@host" fails.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** True for null, "" and strings of blanks only. */
	public static boolean isEmpty(String str) {
		// trim drops all chars up to ' ', so tabs and newlines count as blank too.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmail(String str) {
		// Leading and trailing blanks are allowed.
		return str != null && EMAIL.matcher(str.trim()).matches();
	}
}
