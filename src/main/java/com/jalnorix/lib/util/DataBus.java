package com.jalnorix.lib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map that hands objects between screens (album, picked photos).
 */
public class DataBus {

	/**
	 * Values stay until removed or cleared, so each holder should remove its key when done.
	 */
	private static final Map<String, Object> data = new HashMap<String, Object>();

	public static synchronized void put(String key, Object value) {
		data.put(key, value);
	}

	public static synchronized Object get(String key) {
		// Null both for a missing key and for a stored null.
		return data.get(key);
	}

	public static synchronized void remove(String key) {
		data.remove(key);
	}

	public static synchronized void clearData() {
		data.clear();
	}

	/** Releases everything held, when the application ends. */
	public static void onTerminate() {
		clearData();
	}
}
