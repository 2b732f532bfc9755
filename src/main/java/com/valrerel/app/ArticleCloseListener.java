/*
 * Closes the article screen by finishing its ArticleActivity when the attached view is tapped.
 */
package com.valrerel.app;

import android.view.View;

class ArticleCloseListener implements View.OnClickListener {
	final ArticleActivity activity;

	ArticleCloseListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
