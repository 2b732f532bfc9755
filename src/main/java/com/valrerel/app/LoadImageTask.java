/*
 * Fetches the bytes with BitmapDownloader and decodes them into activity.image on a worker thread,
 * then shows a small HTML page in the web view and hides the loading view.
 */
package com.valrerel.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.valrerel.app.d.BitmapDownloader;

/**
 * Downloads the image (kept for saving) and shows it centred in the zoomable web view.
 */
class LoadImageTask extends AsyncTask<String, Void, String> {
	final ImageActivity activity;

	LoadImageTask(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		byte[] data = new BitmapDownloader().httpGet(params[0]);
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		activity.image = bitmap;
		// The page points at the url itself, escaped with htmlEncode so quotes in it cannot end
		// the src attribute; a null or undecodable download leaves image null but still shows the
		// page.
		return "<table width='100%' height='100%'><tr><td align='center'><img src='" + TextUtils.htmlEncode(params[0])
				+ "'/></td></tr></table>";
	}

	@Override
	protected void onPostExecute(String html) {
		activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		activity.webView.setVisibility(View.VISIBLE);
		activity.loadView.setVisibility(View.GONE);
	}
}
