/*
 * Finishes showing an article after its page starts loading. It sets the favorite and like buttons
 * from stored state, reveals the bars and the WebView, and hides the progress bar. It then marks
 * the article read in the current channel.
 */
package com.valrerel.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valrerel.app.d.LinkOpener;

class ArticlePageHandler extends Handler {
	final ArticleWebViewClient2 webViewClient;

	ArticlePageHandler(ArticleWebViewClient2 webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public void handleMessage(Message msg) {
		webViewClient.activity.favorited = MainApp.getInstance().readStateStore.isFavorited(webViewClient.activity.article.id);
		webViewClient.activity.favoriteButton.setSelected(webViewClient.activity.favorited);

		webViewClient.activity.liked = MainApp.getInstance().isArticleLiked(webViewClient.activity.article.id);
		webViewClient.activity.likeButton.setSelected(webViewClient.activity.liked);

		// The top bar comes back only when the activity shows a title bar; the bottom bar always
		// does.
		if(webViewClient.activity.showTitleBar) {
			webViewClient.activity.topBar.setVisibility(View.VISIBLE);
		}
		webViewClient.activity.bottomBar.setVisibility(View.VISIBLE);
		webViewClient.activity.webView.setVisibility(View.VISIBLE);
		webViewClient.activity.progressBar.setVisibility(View.GONE);

		// Articles opened from favorites are not marked read, and nothing is marked when there is
		// no cache manager. The channel is refreshed only when markChannelRead returns true.
		if(!webViewClient.activity.fromFavorites && MainApp.getInstance().cacheManager != null) {
			if(((MainApp) webViewClient.activity.getApplication()).markChannelRead(MainApp.getInstance().cacheManager.getCurrentChannel().id, webViewClient.activity.article.id)) {
				LinkOpener.refreshChannel(webViewClient.activity.context);
			}
		}
	}
}
