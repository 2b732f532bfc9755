package com.valrerel.app;

import android.view.View;

import com.valrerel.app.d.LinkOpener;

/**
 * Opens a family member's Weibo page in the browser (a bare name as weibo.com/name).
 */
class WeiboClickListener implements View.OnClickListener {
	final FamilyActivity activity;
	private final String weibo;

	WeiboClickListener(FamilyActivity activity, String weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	@Override
	public void onClick(View v) {
		// Anything starting with "http", https included, is used as is; anything else counts as a
		// name.
		LinkOpener.openInBrowser(activity, weibo.startsWith("http") ? weibo : "http://weibo.com/" + weibo);
	}
}
