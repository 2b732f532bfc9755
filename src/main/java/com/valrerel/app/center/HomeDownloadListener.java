/*
 * Hands each download a WebView starts to LinkOpener.startDownload with the home activity's
 * context; only the URL is passed on.
 */
package com.valrerel.app.center;

import android.webkit.DownloadListener;

import com.valrerel.app.d.LinkOpener;

class HomeDownloadListener implements DownloadListener {
	final CenterHomeActivity activity;
	HomeDownloadListener(CenterHomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
		LinkOpener.startDownload(activity.context, url);
	}
}
