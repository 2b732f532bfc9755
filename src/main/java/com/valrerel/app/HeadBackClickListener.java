/*
 * Click listener that finishes its CommentActivity, so the screen closes and any unpublished
 * comment is dropped.
 */
package com.valrerel.app;

import android.view.View;

/**
 * Closes the comments.
 */
class HeadBackClickListener implements View.OnClickListener {
	final CommentActivity activity;

	HeadBackClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
