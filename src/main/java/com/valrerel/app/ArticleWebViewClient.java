/*
 * WebViewClient for the article screen that drives its loading state and routes each link the page
 * tries to open. When a page starts, a PageLoadedHandler is scheduled 300 ms later to refresh the
 * buttons, bars and read state. When it finishes, the WebView is shown, scrolled 10 px down, and
 * the loading view hidden. Link loads are never left to the WebView: custom schemes are decoded
 * and sent to the article or image screens or to LinkOpener, and other non-.jpg links go to
 * LinkOpener.openInBrowser.
 */
package com.valrerel.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrerel.app.d.LinkOpener;

import java.net.URLDecoder;

class ArticleWebViewClient extends WebViewClient {
    final ArticleActivity2 activity;
    ArticleWebViewClient(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView.setVisibility(View.VISIBLE);
        activity.webView.scrollTo(0, 10);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new handler is made for each page start and fires once, 300 ms later.
        new PageLoadedHandler(this)
                .sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ("" == url || null == url) {
            // Returning true stops the WebView from loading it, so a null URL does nothing.
            return true;
        }

        if (url.startsWith("api://")) {
            try {
                String stripedUrl = url.replace("api://", "");
                url = URLDecoder.decode(stripedUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent articleIntent = new Intent(
                    activity.context, ArticleActivity2.class);
            articleIntent.putExtra("url", url);
            activity.startActivity(articleIntent);
        } else if (url.startsWith("img://")) {
            try {
                String stripedUrl = url.replace("img://", "");
                url = URLDecoder.decode(stripedUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent imageIntent = new Intent(
                    activity.context, ImageActivity.class);
            imageIntent.putExtra("url", url);
            activity.startActivity(imageIntent);
        } else if (url.startsWith("video://")
                || (url.startsWith("http://v.youku.com/") && url.endsWith("/v.m3u8"))) {
            if (url.startsWith("video://")) {
                try {
                    String striped = url.replace("video://", "");
                    url = URLDecoder.decode(striped, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LinkOpener.playVideo(activity.context, url);
        } else if (url.startsWith("tq://")
                || url.startsWith("http://tq.portal.example/")) {
            if (url.startsWith("tq://")) {
                try {
                    String striped = url.replace("tq://", "");
                    url = URLDecoder.decode(striped, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LinkOpener.openTqLink(activity.context, url);
        } else if (url.contains(".jpg")) {
            // 忽略图片链接
        } else {
            LinkOpener.openInBrowser(activity.context, url);
        }

        // Every branch ends here with true, so the WebView itself never navigates away from the
        // article.
        return true;
    }
}
