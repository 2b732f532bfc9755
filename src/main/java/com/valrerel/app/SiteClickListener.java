/*
 * Opens the URL given at construction with LinkOpener.openInBrowser, using the family activity as
 * the context.
 */
package com.valrerel.app;

import android.view.View;

import com.valrerel.app.d.LinkOpener;

/**
 * Opens a family member's site in the browser.
 */
class SiteClickListener implements View.OnClickListener {
	final FamilyActivity activity;
	private final String url;

	SiteClickListener(FamilyActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		LinkOpener.openInBrowser(activity, url);
	}
}
