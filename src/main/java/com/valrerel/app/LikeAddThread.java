/*
 * Sends the like request for the current article by formatting its id into
 * AppConfig2.likeUrlFormat; the response is not read.
 */
package com.valrerel.app;

import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.HttpRequest;

class LikeAddThread extends Thread {
	final ArticleLikeThread thread;

	LikeAddThread(ArticleLikeThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		String url = String.format(AppConfig2.likeUrlFormat, thread.listener.activity.article.id);
		new HttpRequest(url).execute();
	}
}
