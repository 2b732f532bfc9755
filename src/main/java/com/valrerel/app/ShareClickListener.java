/*
 * Click listener that hands the current article to LinkOpener.shareArticle, using the clicked
 * view's context.
 */
package com.valrerel.app;

import android.view.View;

import com.valrerel.app.d.LinkOpener;

class ShareClickListener implements View.OnClickListener {
	final ArticleActivity2 activity;
	ShareClickListener(ArticleActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		LinkOpener.shareArticle(arg0.getContext(), activity.article);
	}
}
