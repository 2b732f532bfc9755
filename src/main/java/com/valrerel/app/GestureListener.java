package com.valrerel.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fast sideways fling (over 1500 px/s, under 500 px/s vertically) closes the tabbed list.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final ArticleTabListActivity activity;

	GestureListener(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// For example, 2000 px/s across with 300 px/s down counts; 2000 across with 600 down does
		// not.
		return Math.abs(velocityX) > 1500 && Math.abs(velocityY) < 500;
	}
}
