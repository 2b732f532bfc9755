/*
 * Opens the comment view for whichever article the ArticleActivity holds at the moment of the tap.
 */
package com.valrerel.app;

import android.view.View;

class ArticleCommentsListener implements View.OnClickListener {
	final ArticleActivity activity;

	ArticleCommentsListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openComments(activity.article);
	}
}
