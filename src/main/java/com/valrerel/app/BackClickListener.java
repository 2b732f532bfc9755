/*
 * Click listener that finishes the ArticleListActivity it was built with.
 */
package com.valrerel.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ArticleListActivity activity;

	BackClickListener(ArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
