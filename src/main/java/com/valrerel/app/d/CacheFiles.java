package com.valrerel.app.d;

import android.content.Context;

import java.io.File;

/**
 * Files cached under the app's cache folder, one per key.
 */
public class CacheFiles {

	/**
	 * Set by init, which must run before pathOf is used.
	 */
	static File root;

	/**
	 * mkdirs does nothing harmful when the folder already exists.
	 */
	public static void init(Context context) {
		root = new File(context.getCacheDir(), "files");
		root.mkdirs();
	}

	public static String pathOf(String key) {
		return new File(root, key).getPath();
	}
}
