/*
 * Background step of the favorite toggle. It fills the activity's favoriteItem from the current
 * article and picks the channel the article belongs to. It then adds the item to readStateStore or
 * removes it, and posts the outcome to the handler, which displays msg.obj.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

class ArticleFavoriteThread extends Thread {
	final ArticleFavoriteListener listener;

	private final Handler handler;

	ArticleFavoriteThread(ArticleFavoriteListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		// favoriteItem is the activity's own object, written from this worker thread, so every
		// field is refreshed from the article before the store call.
		this.listener.activity.favoriteItem.id = this.listener.activity.article.id;
		this.listener.activity.favoriteItem.title = this.listener.activity.article.title;
		this.listener.activity.favoriteItem.url = this.listener.activity.articleUrl;
		this.listener.activity.favoriteItem.img = this.listener.activity.article.img;
		this.listener.activity.favoriteItem.author = this.listener.activity.article.author;
		this.listener.activity.favoriteItem.posttime = this.listener.activity.article.posttime;
		this.listener.activity.favoriteItem.comment = this.listener.activity.article.comment;

		if (this.listener.activity.fromFavorites) {  // 通过收藏进入的文章阅读页面，直接从收藏文章列表获得文章对应的频道信息
			this.listener.activity.favoriteItem.channelId = MainApp.getInstance().readStateStore.getChannelId(this.listener.activity.article.id);
			this.listener.activity.favoriteItem.channelName = MainApp.getInstance().readStateStore.getChannelName(this.listener.activity.favoriteItem.channelId);
		} else {
			// Otherwise the article is filed under whichever channel the cache manager currently
			// has selected.
			this.listener.activity.favoriteItem.channelId = MainApp.getInstance().cacheManager.getCurrentChannel().id;
			this.listener.activity.favoriteItem.channelName = MainApp.getInstance().cacheManager.getCurrentChannel().name;
		}

		Message msg = new Message();

		// The branch follows the state before the tap: not yet favorited adds, favorited removes.
		// For add, what is 1 on success and 2 on failure; for remove, it is 3 and 4.
		if(!this.listener.activity.favorited) {
			boolean result = MainApp.getInstance().readStateStore.addFavorite(this.listener.activity.favoriteItem);
			msg.what = result ? 1 : 2;
			msg.obj = result ? "已添加收藏！" : "添加收藏失败！";
		} else {
			boolean result = MainApp.getInstance().readStateStore.removeFavorite(this.listener.activity.favoriteItem);
			msg.what = result ? 3 : 4;
			msg.obj = result ? "已取消收藏！" : "取消收藏失败！";
		}

		this.handler.sendMessage(msg);
	}
}
