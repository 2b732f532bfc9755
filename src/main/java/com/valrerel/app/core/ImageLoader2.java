package com.valrerel.app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerel.app.d.StringUtils2;

/**
 * Shows the image whose url is the view's tag, through the app's Universal Image Loader, with a
 * default bitmap until it is loaded (or when there is none).
 */
public class ImageLoader2 {

	final Context context;

	protected ImageLoader2(Context context) {
		this.context = context;
	}

	/**
	 * Every call makes a new instance, which holds nothing but the context.
	 */
	public static ImageLoader2 getInstance(Context context) {
		return new ImageLoader2(context);
	}

	public void displayImage(ImageView view, Bitmap defaultBitmap) {
		Object tag = view.getTag();
		String url = tag == null ? null : tag.toString();
		BitmapDrawable placeholder = defaultBitmap == null ? null : new BitmapDrawable(context.getResources(), defaultBitmap);
		if (placeholder != null) {
			// When a default bitmap is given, it is shown at once, so the view does not keep its
			// previous image while loading.
			view.setImageDrawable(placeholder);
		}
		// Without a url tag, or before Universal Image Loader is initialised, no load starts and
		// the view keeps what it shows.
		if (!StringUtils2.isEmpty(url) && ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
					.showImageOnFail(placeholder).showImageForEmptyUri(placeholder).cacheInMemory(true).build();
			ImageLoader.getInstance().displayImage(url, view, options);
		}
	}
}
