package com.valrerel.app.core;

import android.content.Context;

import com.google.gson.Gson;
import com.valrerel.app.MainApp;
import com.valrerel.app.json.ArticleListInfo;
import com.valrerel.app.json.ArticleListJson;
import com.valrerel.app.json.ChannelInfo;
import com.valrerel.app.json.FavoriteInfo;
import com.valrerel.app.net.PageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a channel, page by page (url&p=N, answered with ArticleListJson), or the
 * favourites kept in the read-state store.
 */
public class ArticleListModel {

	private final Context context;
	private final ChannelInfo channel;
	private final boolean favorite;
	private final List<ArticleListInfo> articles = new ArrayList<ArticleListInfo>();
	private int page;
	private int pages;

	public ArticleListModel(Context context, ChannelInfo channel, boolean favorite) {
		this.context = context;
		this.channel = channel;
		this.favorite = favorite;
	}

	public ChannelInfo getChannel() {
		return channel;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public synchronized int size() {
		return articles.size();
	}

	public synchronized ArticleListInfo get(int position) {
		return articles.get(position);
	}

	/** A copy of the rows, for stepping through them from the article screen. */
	public synchronized List<ArticleListInfo> getArticles() {
		return new ArrayList<ArticleListInfo>(articles);
	}

	String pageUrl(int n) {
		// Appends the page number with & or ?, depending on whether the url already has a query.
		// For example, list?c=3 gives list?c=3&p=2, and list gives list?p=2.
		return channel.url + (channel.url.contains("?") ? "&" : "?") + "p=" + n;
	}

	private ArticleListJson fetch(int n) {
		byte[] data = new PageFetcher(context, pageUrl(n), null).fetch();
		if (data == null) {
			return null;
		}
		try {
			ArticleListJson json = new Gson().fromJson(new String(data, "UTF-8"), ArticleListJson.class);
			// An answer without posts counts as a failure, so callers never add a null list.
			return json != null && json.posts != null ? json : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Loads the first page in place of the rows; false on failure (the rows stay). */
	public boolean reloadArticles() {
		// The network call runs outside the lock, so size() and get() keep working on the old rows
		// meanwhile; only the swap holds the lock.
		ArticleListJson json = fetch(1);
		if (json == null) {
			return false;
		}
		synchronized (this) {
			articles.clear();
			articles.addAll(json.posts);
			page = 1;
			// pages comes from the server. hasMore compares page < pages, so page 1 of 3 leaves
			// two more pages to load.
			pages = json.pages;
		}
		return true;
	}

	public synchronized boolean hasMore() {
		return page < pages;
	}

	/** Appends the next page; false on failure. */
	public boolean loadMore() {
		// page advances only after the rows are added, so a failed call can be retried for the
		// same page.
		ArticleListJson json = fetch(page + 1);
		if (json == null) {
			return false;
		}
		synchronized (this) {
			articles.addAll(json.posts);
			page++;
			pages = json.pages;
		}
		return true;
	}

	/** Reads the favourites as the rows. */
	public boolean reloadFavorites() {
		List<ArticleListInfo> rows = new ArrayList<ArticleListInfo>();
		for (FavoriteInfo f : MainApp.getInstance().readStateStore.getFavorites()) {
			ArticleListInfo row = new ArticleListInfo();
			row.id = f.id;
			row.url = f.url;
			row.title = f.title;
			row.img = f.img;
			row.posttime = f.posttime;
			row.author = f.author;
			row.comment = f.comment;
			rows.add(row);
		}
		synchronized (this) {
			articles.clear();
			articles.addAll(rows);
			// With page equal to pages, hasMore is false, because favourites have no further
			// pages.
			page = pages = 1;
		}
		return true;
	}

	/** Reads the favourites again; true when they changed. */
	public boolean refreshFavorites() {
		// Ids are compared in order, so a reordering counts as a change, as do an added or removed
		// favourite.
		List<ArticleListInfo> before = getArticles();
		reloadFavorites();
		List<ArticleListInfo> after = getArticles();
		if (before.size() != after.size()) {
			return true;
		}
		for (int i = 0; i < before.size(); i++) {
			if (before.get(i).id != after.get(i).id) {
				return true;
			}
		}
		return false;
	}
}
