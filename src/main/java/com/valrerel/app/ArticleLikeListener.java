package com.valrerel.app;

import android.view.View;

class ArticleLikeListener implements View.OnClickListener {
	final ArticleActivity activity;

	ArticleLikeListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tag of "1" means a request is running, set before it starts. != compares references, so
		// this works only with the interned literal.
		if(v.getTag() == null || v.getTag().toString() != "1") {
			v.setTag("1");
			ArticleLikeHandler hander = new ArticleLikeHandler(this);
			new ArticleLikeThread(this, hander).start();
		}
	}
}
