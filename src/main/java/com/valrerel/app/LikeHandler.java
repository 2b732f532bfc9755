/*
 * Applies a finished like toggle: flips isLiked, shows it on the like button, clears the busy tag
 * and shows the message text through showToast.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

class LikeHandler extends Handler {
    final LikeClickListener owner;
    LikeHandler(LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Flipped for failure messages too; msg.what is not read here.
        this.owner.activity.isLiked = !this.owner.activity.isLiked;
        this.owner.activity.likeButton.setSelected(this.owner.activity.isLiked);
        // Clears the busy tag that LikeClickListener set to "1".
        this.owner.activity.likeButton.setTag("0");
        this.owner.activity.showToast(message.obj.toString(), 500);
    }
}
