/*
 * Declares static native methods whose code lives in the native library that the static block
 * loads the first time this class is initialized.
 */
package com.talnelin.heartstoneyp.jni;

public class JNI {

	// 用来加载库文件（so）
	static {
		System.loadLibrary("abc");
	}

	public static native String DecodeData(String url);

	public static native String EncodeData(String url);

	public static native int SendLog(String u, String e, String t, String c, String m);

	public static native String urlParser(String url);
}
