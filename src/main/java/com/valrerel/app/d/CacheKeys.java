package com.valrerel.app.d;

import java.security.MessageDigest;

/**
 * Cache keys: the md5 of a url or name, in hex.
 */
public class CacheKeys {

	public static String keyOf(String url) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}

	/** The same key as keyOf, so what is saved under one is found under the other. */
	public static String toKey(String url) {
		return keyOf(url);
	}
}
