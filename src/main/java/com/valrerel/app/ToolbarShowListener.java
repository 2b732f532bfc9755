/*
 * Sets the top bar VISIBLE when its show animation ends. It pairs with ToolbarHideListener, which
 * sets GONE at the end of the hide animation.
 */
package com.valrerel.app;

import android.view.View;
import android.view.animation.Animation;

class ToolbarShowListener implements Animation.AnimationListener {
	final ArticleActivity activity;

	ToolbarShowListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
			activity.topBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
