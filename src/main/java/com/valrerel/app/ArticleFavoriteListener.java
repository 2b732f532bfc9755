package com.valrerel.app;

import android.view.View;

class ArticleFavoriteListener implements View.OnClickListener {
	final ArticleActivity activity;

	ArticleFavoriteListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tag of "1" blocks repeat taps while a save is running (a reference comparison); it is
		// set before the save starts.
		if(v.getTag() == null || v.getTag().toString() != "1") {
			v.setTag("1");
			ArticleFavoriteHandler hander = new ArticleFavoriteHandler(this);
			new ArticleFavoriteThread(this, hander).start();
		}
	}
}
