/*
 * Routes link clicks inside the article WebView to native screens or LinkOpener by their scheme.
 * After each page start it schedules ArticlePageHandler to update the screen.
 */
package com.valrerel.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrerel.app.d.LinkOpener;

import java.net.URLDecoder;

class ArticleWebViewClient2 extends WebViewClient {
	final ArticleActivity activity;

	ArticleWebViewClient2(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		ArticlePageHandler pageHandler = new ArticlePageHandler(this);
		// ArticlePageHandler runs on this thread's looper 300 ms after the page starts.
		pageHandler.sendEmptyMessageDelayed(0, 300);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if("" != url && url != null) {
			// Prefixed links are URL-decoded after the prefix is stripped. If decoding throws, url
			// keeps its prefix and is passed on unchanged.
			if(url.startsWith("api://")) {
				try {
					url = URLDecoder.decode(url.replace("api://", ""), "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(activity.context, ArticleActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			} else if(url.startsWith("img://")) {
				try {
					url = URLDecoder.decode(url.replace("img://", ""), "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(activity.context, ImageActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			} else if(url.startsWith("tq://") || url.startsWith("http://tq.portal.example/")) {
				if(url.startsWith("tq://")) {
					try {
						url = URLDecoder.decode(url.replace("tq://", ""), "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				LinkOpener.openTqLink(activity.context, url);
			} else if(url.startsWith("video://") || (url.startsWith("http://v.youku.com/") && url.endsWith("/v.m3u8"))) {
				if(url.startsWith("video://")) {
					try {
						url = URLDecoder.decode(url.replace("video://", ""), "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				LinkOpener.openVideo(activity.context, url);
			} else {
				LinkOpener.openUrl(activity.context, url);
			}
		}
		// The method always returns true, so the WebView never loads a clicked link itself; a null
		// url does nothing.
		return true;
	}

}
