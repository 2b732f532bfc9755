/*
 * Click listener for ArticleActivity that steps back: previous favorite when fromFavorites is set,
 * else previous article.
 */
package com.valrerel.app;

import android.view.View;

class ArticleToggleClickListener2 implements View.OnClickListener {
	final ArticleActivity activity;
	ArticleToggleClickListener2(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (!activity.fromFavorites) {
			activity.showPrevious();
		} else {
			activity.showPreviousFavorite();
		}
	}
}
