/*
 * Shares an image of the article by passing LinkOpener.shareImages a one-element list holding the
 * activity's WebView, together with the tapped view's context.
 */
package com.valrerel.app;

import android.view.View;

import com.valrerel.app.d.LinkOpener;

import java.util.ArrayList;
import java.util.List;

class ArticleShareImageListener implements View.OnClickListener {
	final ArticleActivity activity;

	ArticleShareImageListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		List<View> views = new ArrayList<View>();
		views.add(activity.webView);
		LinkOpener.shareImages(v.getContext(), views);
	}
}
