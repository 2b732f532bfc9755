/*
 * Main-thread reply to a like toggle: it flips liked and the button selection, then shows the text
 * carried in msg.obj.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

class ArticleLikeHandler extends Handler {
	final ArticleLikeListener listener;

	ArticleLikeHandler(ArticleLikeListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.activity.liked = !listener.activity.liked;
		listener.activity.likeButton.setSelected(listener.activity.liked);

		// "0" releases the busy guard that was set on the tap.
		listener.activity.likeButton.setTag("0");
		listener.activity.showMessage(msg.obj.toString(), 500);
	}
}
