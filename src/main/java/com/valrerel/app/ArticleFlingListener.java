/*
 * Sets the activity's pageDirection from fast horizontal flings and returns true only when one is
 * recognised.
 */
package com.valrerel.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滑动翻页
 */
class ArticleFlingListener extends GestureDetector.SimpleOnGestureListener {
	final ArticleActivity activity;

	ArticleFlingListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Vertical speed must stay under 500 so diagonal swipes don't count; for example vx=2000
		// with vy=600 returns false.
		if(velocityX > 1500 && Math.abs(velocityY) < 500) {
			activity.pageDirection = -1;
			return true;
		} else if(velocityX < -1500 && Math.abs(velocityY) < 500) {
			activity.pageDirection = 1;
			return true;
		} else {
			return false;
		}
	}

}
