/*
 * Hands the activity's current article to LinkOpener.shareArticle, using the tapped view's
 * context.
 */
package com.valrerel.app;

import android.view.View;

import com.valrerel.app.d.LinkOpener;

class ArticleShareListener implements View.OnClickListener {
	final ArticleActivity activity;

	ArticleShareListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LinkOpener.shareArticle(v.getContext(), activity.article);
	}
}
