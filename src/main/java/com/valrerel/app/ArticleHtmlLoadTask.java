/*
 * Fetches an article page in the background and shows it in the activity's WebView. The main
 * thread first hides the bars and the WebView behind the progress bar. The worker decides whether
 * to ask for no images and fetches the first non-blank argument. The main thread then parses the
 * JSON with Gson, copies its metadata into activity.article and loads the HTML.
 */
package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

import com.valrerel.app.json.HtmlPage;
import com.valrerel.app.net.PageFetcher;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载文章网页内容任务
 */
class ArticleHtmlLoadTask extends AsyncTask<String, Void, byte[]> {
	final ArticleActivity2 activity;

	ArticleHtmlLoadTask(ArticleActivity2 activity) {
		this.activity = activity;
	}

	protected byte[] fetchHtmlInBackground(String... params) {
		byte[] pageBuffer = null;

		// 获得是否加载图片的配置
		String image_load = AppConfig2.getInstance().getString("image_load", "wifi");
		String[] image_loadLabel = activity.getResources().getStringArray(R.array.image_load);

		// A null params2 means images are requested. It becomes img=off for "hand", or for "wifi"
		// when the network type is neither 0 nor 1. It stays null for other settings or an empty
		// label array.
		Map<String, Object> params2 = null;
		for(int i=0; i<image_loadLabel.length; i++) {
			if (image_load.equals("auto")) {
				params2 = null;
			} else if (image_load.equals("wifi")) {
				if (((MainApp) activity.getApplication()).getNetworkType() != 0 && ((MainApp) activity.getApplication()).getNetworkType() != 1) {
					params2 = new HashMap<String, Object>();
					params2.put("img", "off");
				}
			} else if (image_load.equals("hand")) {
				params2 = new HashMap<String, Object>();
				params2.put("img", "off");
			}
		}

		// Only the first non-blank argument is fetched, with spaces turned to hyphens ("a b"
		// becomes "a-b"); if every argument is blank, the result is null.
		for(String param : params) {
			if(!StringUtils.isBlank(param)) {
				activity.pageFetcher = new PageFetcher(activity.context, param.replace(" ", "-"), params2);
				pageBuffer = activity.pageFetcher.fetch();
				break;
			}
		}
		return pageBuffer;
	}

	protected void onHtmlLoaded(byte[] pageBuffer) {
		String htmlString = "网络不给力，请稍候再试！";
		String baseUrl = "";

		if(pageBuffer != null) {
			String html = new String(pageBuffer);
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				HtmlPage htmlPage = gson.fromJson(html, HtmlPage.class);

				// A parsed page updates the article even when its html is null, in which case the
				// fallback message stays on screen.
				if (htmlPage != null) {
					if (htmlPage.html != null)
						htmlString = htmlPage.html;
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
				// Malformed JSON puts the parser's message in the page in place of the article.
				htmlString = e.getMessage();
			}
		}

		// Asset names are rewritten to bundled android_asset files only for bodies over 20
		// characters, so the 12-character fallback message is loaded as is.
		if(htmlString.length() > 20) {
			htmlString = htmlString.replace("app.css", "file:///android_asset/assets/app.css")
					.replace("app.js", "file:///android_asset/assets/app.js")
					.replace("jquery-2.1.0.min.js", "file:///android_asset/assets/jquery-2.1.0.min.js")
					.replace("jquery.lazyload.min.js", "file:///android_asset/assets/jquery.lazyload.min.js");

			activity.webView.loadDataWithBaseURL(baseUrl, htmlString, "text/html", "utf-8", null);
		} else {
			activity.webView.loadDataWithBaseURL(baseUrl, htmlString, "text/html", "utf-8", null);
		}
	}

	@Override
	protected byte[] doInBackground(String... params) {
		return fetchHtmlInBackground(params);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		onHtmlLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		activity.topBar.setVisibility(View.GONE);
		activity.bottomBar.setVisibility(View.GONE);
		activity.webView.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
		if(activity.showTitleBar) {
			activity.titleView.setText(activity.articleTitle);
		}
	}
}
