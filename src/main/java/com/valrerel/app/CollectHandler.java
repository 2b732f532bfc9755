/*
 * Applies a finished favorite toggle: flips isCollected, shows it on the collect button, resets
 * the button's busy tag, broadcasts an update when viewing from favorites, and shows the message
 * text as a toast.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

import com.valrerel.app.d.LinkOpener;

class CollectHandler extends Handler {
	final Article2LikeListener owner;
	CollectHandler(Article2LikeListener owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message message) {
		// The flag is flipped for every message, success or failure; msg.what is not read here.
		this.owner.activity.isCollected = !this.owner.activity.isCollected;
		this.owner.activity.collectButton.setSelected(this.owner.activity.isCollected);
		this.owner.activity.collectButton.setTag("0");
		if (this.owner.activity.fromFavorites) {
			LinkOpener.sendUpdateBroadcast(this.owner.activity.context);
		}
		this.owner.activity.showToast(message.obj.toString(), 500);
	}
}
