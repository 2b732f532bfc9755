/*
 * Converts dip to pixels using the screen density, rounding to the nearest pixel: 3 dip at density
 * 1.5 gives 5.
 */
package com.jalnorix.lib.util;

import android.content.Context;

/**
 * View size conversions.
 */
public class ViewUtils {

	public static int dip2pixel(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
