/*
 * Shows an article whose content arrives as JSON. onCreate reads the url, title and position
 * extras, sets up the header and the WebView, and then calls LoadPage. LoadPage runs an AsyncTask:
 * the background step fetches bytes through HttpCacheApplier, and onPostExecute parses them as an
 * HtmlPage, fills the share entity and loads the HTML into the WebView with asset file names
 * rewritten to local paths. The WebViewClient intercepts every link tap in the page and sends it
 * by scheme or host to this screen, ImageActivity, ForumListActivity or UiUtils.openWebCenter.
 */
package com.jalnorix.bbs.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.HtmlPage;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.http.HttpCacheApplier;
import com.jalnorix.lib.share.ShareTools;
import com.jalnorix.lib.share.entity.ShareInfoEntity;

import java.net.URLDecoder;

public class ArticleActivity extends BaseActivity {

    /**
     * Set to -1 when the "position" extra is absent.
     */
    private int position;
    String article_url;
    String article_title;

    HttpCacheApplier applier;
    Context context;

    WebView webview;
    RelativeLayout webload;
    TextView webloadTitle;

    private ImageView headBack;
    private ImageView headShare;
    private TextView headTitle;

    /**
     * Created once and only filled in by LoadPage's onPostExecute, so sharing before the page
     * arrives sends empty fields.
     */
    ShareInfoEntity shareInfoEntity = new ShareInfoEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        context = this;

        article_url = this.getIntent().getStringExtra("url");
        article_title = this.getIntent().getStringExtra("title");
        position = this.getIntent().getIntExtra("position", -1);

        // The header and WebView must be set up before LoadPage, because its onPreExecute uses
        // webview, webload and webloadTitle.
        InitHeadView();
        InitWebView();

        LoadPage();
    }

    private void InitHeadView() {
        headBack = (ImageView) this.findViewById(R.id.headview_back);
        headShare = (ImageView) this.findViewById(R.id.headview_share);
        headTitle = (TextView) this.findViewById(R.id.headview_title);

        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ArticleActivity.this.finish();
            }
        });

        headShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (shareInfoEntity != null) {
                    ShareTools.openShare(ArticleActivity.this, shareInfoEntity);
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void InitWebView() {
        webload = (RelativeLayout) this.findViewById(R.id.loadview);
        webloadTitle = (TextView) this.findViewById(R.id.loadview_text);

        webview = (WebView) this.findViewById(R.id.webView);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        // The loading view stays on screen until onPageFinished swaps it for the WebView.
        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview.setVisibility(View.VISIBLE);
                webload.setVisibility(View.GONE);
                webview.scrollBy(0, 5);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning true for every URL keeps all navigation out of this WebView. Each branch
            // either starts another screen or hands the URL to UiUtils.openWebCenter.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("" != url && null != url) {
                    if (url.startsWith("api://")) {
                        try {
                            url = URLDecoder.decode(url.replace("api://", ""), "utf-8");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Intent intent = new Intent(context, ArticleActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (url.startsWith("img://")) {
                        url = url.replace("img://", "");
                        try {
                            url = URLDecoder.decode(url, "utf-8");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Intent intent = new Intent(context, ImageActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (url.startsWith("tq://") || url.startsWith("http://tq.forum-site.example/")) {
                        if (url.startsWith("tq://"))
                            try {
                                url = URLDecoder.decode(url.replace("tq://", ""), "utf-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        UiUtils.openWebCenter(context, url);
                    } else if (url.startsWith("video://") || (url.startsWith("http://v.youku.com/") && url.endsWith("/v.m3u8"))) {
                        if (url.startsWith("video://"))
                            try {
                                url = URLDecoder.decode(url.replace("video://", ""), "utf-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        UiUtils.openWebCenter(context, url);
                    } else if (url.contains("api.forum-site.example")) {
                        Intent intent = new Intent(context, ArticleActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (url.contains("bbs.forum-site.example")) {

                        // For links on the bbs host, the last path segment becomes the forum id,
                        // so ".../123" opens ForumListActivity with "123".
                        Intent intent = new Intent(context, ForumListActivity.class);
                        intent.putExtra("id", url.substring(url.lastIndexOf("/") + 1));
                        startActivity(intent);
                    } else
                        UiUtils.openWebCenter(context, url);
                }
                return true;
            }
        });
    }

    private void LoadPage() {
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                // Runs off the UI thread. Spaces in the article URL become '-' before the URL is
                // given to the applier, which is kept in the field.
                applier = new HttpCacheApplier(context, article_url.replace(" ", "-"), null);
                return applier.GetContent();
            }

            @Override
            protected void onPostExecute(byte[] result) {
                // This fallback text stays when no bytes arrive. It is replaced by the page's html
                // or by the JSON error message.
                String html = "网络不给力，请稍候再试！";
                String baseUrl = null;
                if (result != null) {
                    String responseText = new String(result);
                    Gson gson = new Gson();
                    try {
                        HtmlPage htmlPage = gson.fromJson(responseText, HtmlPage.class);
                        if (htmlPage != null) {
                            // A null html field keeps the fallback text, but baseUrl and the share
                            // fields are still taken from the page.
                            if (htmlPage.html != null)
                                html = htmlPage.html;
                            baseUrl = htmlPage.baseUrl;

                            shareInfoEntity.Title = htmlPage.title;
                            shareInfoEntity.Text = htmlPage.sharetext;
                            shareInfoEntity.Icon = htmlPage.shareimg;
                            shareInfoEntity.Image = htmlPage.shareimg;
                            shareInfoEntity.Url = htmlPage.baseUrl;
                        }

                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                        // On malformed JSON, the parser's message itself is shown as the page.
                        html = ex.getMessage();
                    }
                }
                if (html.length() > 20) {
                    html = html.replace("app.css", "file:///android_asset/assets/app.css");
                    html = html.replace("app.js", "file:///android_asset/assets/app.js");
                    html = html.replace("jquery-2.1.0.min.js", "file:///android_asset/assets/jquery-2.1.0.min.js");
                    html = html.replace("jquery.lazyload.min.js", "file:///android_asset/assets/jquery.lazyload.min.js");
                    // baseUrl comes from the page, or is null when the response was missing or
                    // failed to parse.
                    webview.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
                } else
                    webview.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
            }

            @Override
            protected void onPreExecute() {
                // Before the fetch, the WebView is hidden and the loading view shows the article
                // title, and onPageFinished reverses this.
                webview.setVisibility(View.GONE);
                webload.setVisibility(View.VISIBLE);
                webloadTitle.setText(article_title);
            }

        }.execute();
    }
}
