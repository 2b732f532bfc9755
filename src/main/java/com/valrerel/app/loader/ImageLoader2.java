/*
 * Wraps the core loader so callers can write with(context).display(view, default); display passes
 * the same view and default bitmap straight to displayImage.
 */
package com.valrerel.app.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The same loader as core.ImageLoader2, under the names with/display.
 */
public class ImageLoader2 extends com.valrerel.app.core.ImageLoader2 {

	ImageLoader2(Context context) {
		super(context);
	}

	public static ImageLoader2 with(Context context) {
		return new ImageLoader2(context);
	}

	public void display(ImageView view, Bitmap defaultBitmap) {
		displayImage(view, defaultBitmap);
	}
}
