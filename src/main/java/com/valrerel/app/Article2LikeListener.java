/*
 * A tap on a view not tagged "1" starts a CollectThread, handing it this listener and a fresh
 * CollectHandler for the reply.
 */
package com.valrerel.app;

import android.view.View;

class Article2LikeListener implements View.OnClickListener {
	final ArticleActivity2 activity;

	Article2LikeListener(ArticleActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(v.getTag() == null || v.getTag().toString() != "1") {
			CollectHandler hander = new CollectHandler(this);
			new CollectThread(this, hander).start();
		}
	}
}
