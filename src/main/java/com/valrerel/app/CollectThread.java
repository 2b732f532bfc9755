/*
 * Adds or removes the current article as a favorite on a background thread, then posts the outcome
 * to a Handler. It first copies the article's id, title, image, author, post time and comment
 * fields, plus the activity URL, onto activity.favorite. The channel comes from the read-state
 * store when opened from favorites, else from the cache manager's current channel.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

class CollectThread extends Thread {
	final Article2LikeListener owner;
	private final Handler handler;
	CollectThread(Article2LikeListener owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	@Override
	public void run() {
		this.owner.activity.favorite.id = this.owner.activity.article.id;
		this.owner.activity.favorite.title = this.owner.activity.article.title;
		this.owner.activity.favorite.url = this.owner.activity.url;
		this.owner.activity.favorite.img = this.owner.activity.article.img;
		this.owner.activity.favorite.author = this.owner.activity.article.author;
		this.owner.activity.favorite.posttime = this.owner.activity.article.posttime;
		this.owner.activity.favorite.comment = this.owner.activity.article.comment;
		if (this.owner.activity.fromFavorites) {
			// From favorites, the channel id is looked up by article id, then the channel name by
			// that id.
			this.owner.activity.favorite.channelId = MainApp
					.getInstance().readStateStore.getChannelId(this.owner.activity.article.id);
			this.owner.activity.favorite.channelName = MainApp
					.getInstance().readStateStore
					.getChannelName(this.owner.activity.favorite.channelId);
		} else {
			this.owner.activity.favorite.channelId = MainApp
					.getInstance().cacheManager.getCurrentChannel().id;
			this.owner.activity.favorite.channelName = MainApp
					.getInstance().cacheManager.getCurrentChannel().name;
		}

		Message msg = new Message();
		// isCollected still holds the state before the toggle, and the handler flips it
		// afterwards; what is 1 or 2 for add success or failure, 3 or 4 for removal.
		if (!this.owner.activity.isCollected) {
			boolean collect = MainApp
					.getInstance().readStateStore
					.addFavorite(this.owner.activity.favorite);
			msg.what = collect ? 1 : 2;
			msg.obj = collect ? "已添加收藏！" : "添加收藏失败！";
		} else {
			boolean collect = MainApp
					.getInstance().readStateStore
					.removeFavorite(this.owner.activity.favorite);
			msg.what = collect ? 3 : 4;
			msg.obj = collect ? "已取消收藏！" : "取消收藏失败！";
		}
		// Busy tag set to "1" just before posting; the handler resets it to "0".
		this.owner.activity.collectButton.setTag("1");
		this.handler.sendMessage(msg);
	}
}
