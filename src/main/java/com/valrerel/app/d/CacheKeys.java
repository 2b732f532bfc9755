package com.valrerel.app.d;

import com.jalnorix.lib.util.MD5Util;

/**
 * Cache keys: the md5 of a url or name, in hex.
 */
public class CacheKeys {

	/**
	 * A hex md5 holds no slashes, so the key can serve as a file name.
	 */
	public static String keyOf(String url) {
		return MD5Util.MD5(url);
	}

	/** The same key as keyOf, so what is saved under one is found under the other. */
	public static String toKey(String url) {
		return keyOf(url);
	}
}
