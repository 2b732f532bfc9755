package com.valrerel.app.d;

/**
 * File name helpers.
 */
public class FileUtils2 {

	/** The last path segment of a url or path, without its query. */
	public static String getFileName(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
