/*
 * Sets the article's top bar to GONE when its hide animation ends, so the bar stays on screen
 * while it animates out. Start and repeat events are ignored.
 */
package com.valrerel.app;

import android.view.View;
import android.view.animation.Animation;

class ToolbarHideListener implements Animation.AnimationListener {
	final ArticleActivity activity;

	ToolbarHideListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		activity.topBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
