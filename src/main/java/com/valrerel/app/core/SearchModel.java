package com.valrerel.app.core;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.app.d.AppConfig2;
import com.valrerel.app.d.StringUtils2;
import com.valrerel.app.json.NewArticleListInfo;
import com.valrerel.app.json.SearchArticleJson;
import com.valrerel.app.net.PageFetcher;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Search results, page by page: the search url (ConfigJson.search_url, else
 * AppConfig2.searchUrlPrefix) with the keyword and &p=N, answered with SearchArticleJson.
 */
public class SearchModel {

	private final Context context;
	private final String url;
	private final List<NewArticleListInfo> results = new ArrayList<NewArticleListInfo>();
	private String keyword;
	private int page;
	private int pages;

	public SearchModel(Context context, String url) {
		this.context = context;
		// An empty url falls back to the prefix. The encoded keyword is appended to it directly.
		this.url = StringUtils2.isEmpty(url) ? AppConfig2.searchUrlPrefix : url;
	}

	public synchronized int size() {
		return results.size();
	}

	public synchronized NewArticleListInfo get(int position) {
		return results.get(position);
	}

	/** A copy of the results. */
	public synchronized List<NewArticleListInfo> getResults() {
		return new ArrayList<NewArticleListInfo>(results);
	}

	public synchronized boolean hasMore() {
		return page < pages;
	}

	private SearchArticleJson fetch(String kw, int n) {
		try {
			// The keyword is URL-encoded as UTF-8, so "a b" becomes a+b. The page then follows
			// with &, so the url needs a query part already.
			byte[] data = new PageFetcher(context, url + URLEncoder.encode(kw, "UTF-8") + "&p=" + n, null).fetch();
			if (data == null) {
				return null;
			}
			SearchArticleJson json = new Gson().fromJson(new String(data, "UTF-8"), SearchArticleJson.class);
			return json != null && json.posts != null ? json : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Searches for the keyword (first page); false on failure, when the old results go. */
	public Boolean search(String kw) {
		SearchArticleJson json = fetch(kw, 1);
		// The old results are cleared even when the search fails, so one list never mixes two
		// keywords.
		synchronized (this) {
			results.clear();
			keyword = kw;
			// page and pages start at 0, so hasMore stays false until a search succeeds.
			page = 0;
			pages = 0;
			if (json == null) {
				return false;
			}
			results.addAll(json.posts);
			page = 1;
			pages = json.pages;
		}
		return true;
	}

	/** Appends the next page; true with nothing added after the last page, false on failure. */
	public Boolean loadMore() {
		// Before any search, or after the last page, this counts as success with nothing added.
		if (keyword == null || !hasMore()) {
			return true;
		}
		SearchArticleJson json = fetch(keyword, page + 1);
		if (json == null) {
			return false;
		}
		synchronized (this) {
			results.addAll(json.posts);
			page++;
			pages = json.pages;
		}
		return true;
	}
}
