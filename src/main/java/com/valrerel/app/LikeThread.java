/*
 * Toggles the like state on a background thread: records it through MainApp.setArticleLiked,
 * starts the matching network request only on success, and posts a result message to the handler.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;

class LikeThread extends Thread {
    final LikeClickListener owner;
    private final Handler handler;
    LikeThread(LikeClickListener owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // The branch rests on isLiked before the toggle; the handler flips it later. what is 1 or
        // 2 for like success or failure.
        if (!this.owner.activity.isLiked) { // 喜欢
            boolean like = MainApp.getInstance()
                    .setArticleLiked(this.owner.activity.article.id, 1);
            if (like) {
                new LikeUpThread(this).start();
            }
            msg.what = like ? 1 : 2;
            msg.obj = like ? "点赞成功！" : "点赞成功失败！";
        } else { // 取消喜欢
            boolean like = MainApp.getInstance()
                    .setArticleLiked(this.owner.activity.article.id, 0);
            // Only a successful local change starts the unlike request; what becomes 3 or 4.
            if (like) {
                new LikeCancelThread(this).start();
            }
            msg.what = like ? 3 : 4;
            msg.obj = like ? "取消赞成功！" : "取消赞失败！";
        }
        handler.sendMessage(msg);
    }
}
