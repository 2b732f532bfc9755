/*
 * Main-thread reply to a favorite save: it flips the favorited flag and the button selection, and
 * resets the tag to "0" so taps work again. It refreshes the channel when the article was opened
 * from favorites, then shows the text in msg.obj.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

import com.valrerel.app.d.LinkOpener;

class ArticleFavoriteHandler extends Handler {
	final ArticleFavoriteListener listener;

	ArticleFavoriteHandler(ArticleFavoriteListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.activity.favorited = !listener.activity.favorited;
		listener.activity.favoriteButton.setSelected(listener.activity.favorited);

		listener.activity.favoriteButton.setTag("0");
		if (listener.activity.fromFavorites) {
			LinkOpener.refreshChannel(listener.activity.context);
		}
		listener.activity.showMessage(msg.obj.toString(), 500);
	}
}
