/*
 * Runs after a page starts loading to sync the article screen: reads favorite and like state from
 * MainApp into the activity and its buttons, shows the bars, and records the article as read in
 * the current channel.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valrerel.app.d.LinkOpener;

class PageLoadedHandler extends Handler {
    final ArticleWebViewClient owner;
    PageLoadedHandler(ArticleWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.activity.isCollected = MainApp
                .getInstance().readStateStore.isFavorite(owner.activity.article.id);
        owner.activity.collectButton.setSelected(owner.activity.isCollected);
        owner.activity.isLiked = MainApp.getInstance()
                .isArticleLiked(owner.activity.article.id);
        owner.activity.likeButton.setSelected(owner.activity.isLiked);
        // The top bar appears only when showTopBar is set; the bottom bar is shown in every case.
        if (owner.activity.showTopBar) {
            owner.activity.topBar.setVisibility(View.VISIBLE);
        }
        owner.activity.bottomBar.setVisibility(View.VISIBLE);

        // 记录阅读状态
        if (!owner.activity.fromFavorites
                && null != MainApp.getInstance().cacheManager
                && ((MainApp) owner.activity.getApplication())
                .markChannelRead(
                        MainApp.getInstance().cacheManager.getCurrentChannel()
                                .id, owner.activity.article.id)) {
            // Reached only outside favorites, with a cache manager present, and when
            // markChannelRead returns true; short-circuiting skips that call in the other cases.
            LinkOpener.sendUpdateBroadcast(owner.activity.context);
        }
    }
}
