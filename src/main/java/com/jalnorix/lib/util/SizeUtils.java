package com.jalnorix.lib.util;

/**
 * 尺寸，容量单位换算工具类
 *
 */
public class SizeUtils {

	/**
	 * KB换算到Byte(1024)
	 */
	public static final long KB_2_BYTE = 1024;

	/**
	 * MB换算到Byte(1024*1024)
	 */
	public static final long MB_2_BYTE = 1024 * 1024;

	/**
	 * GB换算到Byte(1024*1024*1024)
	 */
	public static final long GB_2_BYTE = 1024 * 1024 * 1024;
}
