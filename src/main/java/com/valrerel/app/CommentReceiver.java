/*
 * Receiver tied to one CommentActivity; each broadcast starts a new LoadCommentsTask, so repeated
 * broadcasts start repeated loads. PublishCommentTask sends this action after a post.
 */
package com.valrerel.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Loads the comments again when they changed (AppConfig2.commentRefreshAction).
 */
class CommentReceiver extends BroadcastReceiver {
	final CommentActivity activity;

	CommentReceiver(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new LoadCommentsTask(activity).execute();
	}
}
