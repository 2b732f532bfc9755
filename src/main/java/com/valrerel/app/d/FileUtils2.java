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
		// With no slash, lastIndexOf gives -1 and the whole path is kept: "a/b.png?x=1" gives
		// "b.png".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** The extension of a file name or path, without the dot; "" when there is none. */
	public static String getExtension(String path) {
		String name = getFileName(path);
		// Only the last dot counts: "a.tar.gz" gives "gz".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
