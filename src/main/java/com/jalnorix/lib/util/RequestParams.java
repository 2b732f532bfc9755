package com.jalnorix.lib.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters in the order they were put.
 */
public class RequestParams {

	/**
	 * Keeps put order. Putting a key again replaces its value but keeps its first position.
	 */
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Null keys and values are dropped without notice.
		if (key != null && value != null) {
			params.put(key, value);
		}
	}
}
