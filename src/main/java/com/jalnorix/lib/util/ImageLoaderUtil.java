package com.jalnorix.lib.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows web and local images in ImageViews through Universal-Image-Loader.
 */
public class ImageLoaderUtil {

	/** A web image, with memory and disc cache. */
	public static void setImage(ImageView view, String url) {
		setImage(view, url, 0);
	}

	/** A web image; defaultRes (when not 0) shows while loading and on failure. */
	public static void setImage(ImageView view, String url, int defaultRes) {
		loader(view).displayImage(url, view, options(defaultRes));
	}

	public static void displayImage(ImageView view, String url) {
		// Uses the loader's default options, not options(), so none of the caching and
		// placeholders set there.
		loader(view).displayImage(url, view);
	}

	/** A file on the device (a plain path, or any URI that names its scheme). */
	public static void setFileImage(ImageView view, String path) {
		setFileImage(view, path, 0);
	}

	public static void setFileImage(ImageView view, String path, int defaultRes) {
		String uri = path;
		if (path != null && path.indexOf("://") == -1) {
			uri = "file://" + path;
		}
		loader(view).displayImage(uri, view, options(defaultRes));
	}

	private static ImageLoader loader(ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		// Started on first use with the application context, so no activity is held. Whichever
		// configuration comes first stays.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext()
					.getApplicationContext()));
		}
		return loader;
	}

	private static DisplayImageOptions options(int defaultRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
		// 0 means no placeholder, as no resource id is 0.
		if (defaultRes != 0) {
			builder.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
					.showImageOnFail(defaultRes);
		}
		return builder.build();
	}
}
