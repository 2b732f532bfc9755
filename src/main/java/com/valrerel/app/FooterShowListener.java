/*
 * Sets the bottom bar VISIBLE when its show animation ends, ignoring start and repeat. It pairs
 * with FooterHideListener, which sets GONE at the end of the hide animation.
 */
package com.valrerel.app;

import android.view.View;
import android.view.animation.Animation;

class FooterShowListener implements Animation.AnimationListener {
	final ArticleActivity activity;

	FooterShowListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
			activity.bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
