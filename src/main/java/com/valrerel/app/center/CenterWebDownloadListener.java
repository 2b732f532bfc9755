package com.valrerel.app.center;

import android.webkit.DownloadListener;

import com.valrerel.app.d.LinkOpener;

class CenterWebDownloadListener implements DownloadListener {

	final CenterWebCenterActivity activity;
	
	CenterWebDownloadListener(CenterWebCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Every download request goes to LinkOpener; user agent, disposition, MIME type and length
		// are ignored.
		LinkOpener.downloadFile(activity.context, url);
	}

}
