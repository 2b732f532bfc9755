/*
 * Click listener that empties CommentActivity's editText, so the typed comment is dropped without
 * being posted.
 */
package com.valrerel.app;

import android.view.View;

/**
 * Clears the comment being written.
 */
class CancelClickListener implements View.OnClickListener {
	final CommentActivity activity;

	CancelClickListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editText.setText("");
	}
}
