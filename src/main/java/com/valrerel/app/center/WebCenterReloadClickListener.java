/*
 * Reloads the web center's WebView on click, fetching its current page again rather than
 * navigating elsewhere.
 */
package com.valrerel.app.center;

import android.view.View;

class WebCenterReloadClickListener implements View.OnClickListener {
	final CenterWebCenterActivity activity;
	WebCenterReloadClickListener(CenterWebCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
