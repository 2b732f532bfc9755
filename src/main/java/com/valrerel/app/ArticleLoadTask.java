/*
 * Loads one article off the main thread and shows it in the activity's WebView. onPreExecute hides
 * both bars and the WebView and shows the loading view. doInBackground picks image options from
 * the image_load setting and fetches the first URL. onPostExecute parses the returned JSON into an
 * HtmlPage, copies its fields onto activity.article and loads its HTML. The task writes the
 * activity's pageFetcher and article fields while it runs.
 */
package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

import com.valrerel.app.json.HtmlPage;
import com.valrerel.app.net.PageFetcher;
import com.valrerel.app.d.AppConfig2;

import java.util.HashMap;
import java.util.Map;

class ArticleLoadTask extends AsyncTask<String, Void, byte[]> {
	final ArticleActivity activity;

	ArticleLoadTask(ArticleActivity activity) {
		this.activity = activity;
	}

	/* 显示文章内容 */
	protected void showContent(byte[] data) {
		// Fallback text shown when no data came back; a JSON syntax error replaces it with the
		// exception message.
		String html = "网络不给力，请稍候再试！";
		String baseUrl = null;

		if (data != null) {
			String json = new String(data);

			try {
				HtmlPage htmlPage = new com.google.gson.Gson().fromJson(json, HtmlPage.class);
				if (htmlPage != null) {
					// A page with null html keeps the fallback text but still sets baseUrl and all
					// the article fields.
					if (htmlPage.html != null)
						html = htmlPage.html;
					baseUrl = htmlPage.baseURL;
					activity.article.id = htmlPage.id;
					activity.article.title = htmlPage.title;
					activity.article.author = htmlPage.author;
					activity.article.posttime = htmlPage.posttime;
					activity.article.comment = htmlPage.comment;
					activity.article.commentsurl = htmlPage.commentsurl;
					activity.article.postcommenturl = htmlPage.postcommenturl;
					activity.article.weiboimg = htmlPage.weiboimg;
					activity.article.weibotext = htmlPage.weibotext;
					activity.article.visiturl = htmlPage.visiturl;
				}
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
				html = e.getMessage();
			}
		}

		// With a null baseUrl, WebView uses about:blank as the base for the content.
		activity.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
	}

	/** 获取文章 */
	protected byte[] fetchArticle(String... urls) {
		byte[] data = null;
		// 图片加载
		String imageLoad = AppConfig2.getInstance().getString("image_load", "wifi");
		String[] imageLoads = activity.getResources().getStringArray(R.array.image_load);
		Map<String, Object> images = null;
		// Each pass sets images from imageLoad alone, so every pass gives the same result; if the
		// resource array is empty, images stays null.
		for (int i = 0; i < imageLoads.length; i++) {
			// "auto" leaves images null, "hand" always sends img=off, "wifi" sends img=off only
			// when the network type is neither 0 nor 1, and any other value leaves null.
			if (imageLoad.equals("auto")) {
				images = null;
			} else if (imageLoad.equals("wifi")) {
				if (((MainApp) activity.getApplication()).getNetworkType() != 0
						&& ((MainApp) activity.getApplication()).getNetworkType() != 1) {
					images = new HashMap<String, Object>();
					images.put("img", "off");
				}
			} else if (imageLoad.equals("hand")) {
				images = new HashMap<String, Object>();
				images.put("img", "off");
			}
		}
		// With no URL argument nothing is fetched; null then reaches showContent, which shows the
		// fallback text.
		if (urls.length != 0) {
			String url = urls[0];
			// Spaces become hyphens before fetching, so "a b" is requested as "a-b"; the fetcher
			// is kept on the activity.
			activity.pageFetcher = new PageFetcher(activity.context, url
					.replace(" ", "-"), images);
			data = activity.pageFetcher.fetch();
		}
		return data;
	}

	@Override
	protected byte[] doInBackground(String... urls) {
		return fetchArticle(urls);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		showContent(result);
	}

	@Override
	protected void onPreExecute() {
		activity.topBar.setVisibility(View.GONE);
		activity.bottomBar.setVisibility(View.GONE);
		activity.webView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		
		// Only the title text is set here; the top bar itself stays hidden until the page loads.
		if (activity.showTopBar) {
			activity.titleText.setText(activity.title);
		}
	}
}
