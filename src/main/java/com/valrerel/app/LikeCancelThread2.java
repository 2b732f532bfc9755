/*
 * Sends the unlike request by formatting the article id into AppConfig2.unlikeUrlFormat; the
 * response is not read.
 */
package com.valrerel.app;

import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.HttpRequest;

class LikeCancelThread2 extends Thread {
	final ArticleLikeThread thread;

	LikeCancelThread2(ArticleLikeThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		String url = String.format(AppConfig2.unlikeUrlFormat, thread.listener.activity.article.id);
		new HttpRequest(url).execute();
	}
}
