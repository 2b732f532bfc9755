package com.valrerel.app.net;

import android.content.Context;

import com.valrerel.app.d.BitmapDownloader;

import java.util.Map;

/**
 * Fetches one page (GET) with its parameters appended to the url.
 */
public class PageFetcher {

	private final Context context;
	private final String url;
	private final Map<String, Object> params;

	/**
	 * params is kept as given, not copied, so later changes to the map reach fetch.
	 */
	public PageFetcher(Context context, String url, Map<String, Object> params) {
		this.context = context;
		this.url = url;
		this.params = params;
	}

	/** The page's bytes, or null on failure. */
	public byte[] fetch() {
		// Returns only when the answer arrives; run it off the main thread.
		return new BitmapDownloader().httpGet(url, params);
	}
}
