/*
 * Tracks finger movement on the article to drive the toolbar: a move hides it and a tap toggles
 * it.
 */
package com.valrerel.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * 文章显示拦截界面触摸事件
 */
class ArticleTouchListener implements View.OnTouchListener {
	final ArticleActivity activity;

	ArticleTouchListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
				activity.downX = x;
				activity.downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(x - activity.downX);
				float dy = Math.abs(y - activity.downY);
				// A move of more than 10 pixels on either axis from the down point counts as
				// scrolling, and it can only hide the toolbar, never show it.
				if(dx > 10 || dy > 10) {
					if(activity.toolbarVisible) {
						activity.toolbarVisible = false;
						activity.toggleToolbar();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				float dx2 = Math.abs(x - activity.downX);
				float dy2 = Math.abs(y - activity.downY);
				// A release within 10 pixels of the down point is a tap and flips toolbarVisible;
				// for example, down at (100,200) and up at (105,206).
				if(dx2 < 10 && dy2 < 10) {
					activity.toolbarVisible = !activity.toolbarVisible;
					activity.toggleToolbar();
				}
				break;
			default:
				break;
		}
		// Returning false lets the view still handle every touch event itself.
		return false;
	}
}
