package com.valrerel.app;

import android.view.View;

import com.valrerel.app.d.LinkOpener;
import com.valrerel.app.d.StringUtils2;

/**
 * Downloads a family member's app; a member without one has nothing to download.
 */
class AppClickListener implements View.OnClickListener {
	final FamilyActivity activity;
	private final String url;

	AppClickListener(FamilyActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// A member without an app url has nothing to download, so the click is ignored.
		if (!StringUtils2.isEmpty(url)) {
			LinkOpener.downloadFile(activity, url);
		}
	}
}
