/*
 * Click listener that forwards each click to activity.publishComment; it keeps no state besides
 * the activity.
 */
package com.valrerel.app;

import android.view.View;

/**
 * Publishes the comment being written.
 */
class PublishClickListener implements View.OnClickListener {
	final CommentActivity activity;

	PublishClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.publishComment();
	}
}
