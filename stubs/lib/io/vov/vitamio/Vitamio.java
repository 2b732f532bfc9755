/*
 * Stand-in for Vitamio (io.vov.vitamio), a renderer with native decoders that can't be had.
 * Only the members the player calls. There are no native libraries to unpack, so initialize
 * always succeeds.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	/**
	 * Nothing is unpacked here. The result is false only for a null context.
	 */
	public static boolean initialize(Context context) {
		return context != null;
	}
}
