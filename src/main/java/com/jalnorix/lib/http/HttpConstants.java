/*
 * Lowercase HTTP header names used for cache handling.
 */
package com.jalnorix.lib.http;

public class HttpConstants {
	public static final String CACHE_CONTROL = "cache-control";
	public static final String EXPIRES = "expires";
}
