/*
 * Background step of the like toggle. It records the article locally as liked (1) or not liked
 * (0). Only if that succeeds does it start a separate thread to send the matching server request.
 * It then posts the result text to the handler.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

class ArticleLikeThread extends Thread {
	final ArticleLikeListener listener;

	private final Handler handler;

	ArticleLikeThread(ArticleLikeListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();

		if(!listener.activity.liked) {
			boolean result = MainApp.getInstance().setArticleLiked(listener.activity.article.id, 1);
			if(result) {
				(new LikeAddThread(this)).start();
			}
			msg.what = result ? 1 : 2;
			msg.obj = result ? "点赞成功！" : "点赞成功失败！";
		} else {
			boolean result = MainApp.getInstance().setArticleLiked(listener.activity.article.id, 0);
			if(result) {
				(new LikeCancelThread2(this)).start();
			}
			// For like, what is 1 on success and 2 on failure; for unlike, it is 3 and 4.
			msg.what = result ? 3 : 4;
			msg.obj = result ? "取消赞成功！" : "取消赞失败！";
		}

		handler.sendMessage(msg);
	}
}
