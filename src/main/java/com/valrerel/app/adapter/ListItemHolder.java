/*
 * Per-row holder for search results; the adapter resets its rows and position on every bind.
 * open() converts the whole result list into ArticleListInfo entries and hands them to the cache
 * manager under a search channel. It then opens the tapped article in ArticleActivity2.
 */
package com.valrerel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.valrerel.app.ArticleActivity2;
import com.valrerel.app.MainApp;
import com.valrerel.app.json.ArticleListInfo;
import com.valrerel.app.json.ChannelInfo;
import com.valrerel.app.json.NewArticleListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The views and row of a search result, kept as the row's tag; open() opens its article.
 */
public class ListItemHolder {

	final Context context;
	final TextView title;
	final TextView author;
	final TextView date;
	final TextView comment;
	/**
	 * The shared list of all results and this row's index in it, rewritten on each bind as the
	 * view is recycled.
	 */
	List<NewArticleListInfo> rows;
	int position;

	ListItemHolder(Context context, TextView title, TextView author, TextView date, TextView comment) {
		this.context = context;
		this.title = title;
		this.author = author;
		this.date = date;
		this.comment = comment;
	}

	/** Opens the row's article, with the results kept for previous and next. */
	public void open() {
		List<ArticleListInfo> list = new ArrayList<ArticleListInfo>();
		for (NewArticleListInfo r : rows) {
			ArticleListInfo row = new ArticleListInfo();
			try {
				row.id = Integer.parseInt(r.id);
			} catch (NumberFormatException e) {
				// A non-numeric id, e.g. "abc", becomes 0 so the row still joins the list.
				row.id = 0;
			}
			row.url = r.url;
			row.title = r.title;
			list.add(row);
		}
		ChannelInfo channel = new ChannelInfo();
		// A channel built here, named 搜索, labels the results in the cache.
		channel.name = "搜索";
		MainApp.getInstance().cacheManager.setCurrent(channel, list);
		// The row comes from the same list just converted, so its article sits at the same index
		// in the cached list.
		NewArticleListInfo item = rows.get(position);
		Intent intent = new Intent(context, ArticleActivity2.class);
		intent.putExtra("url", item.url);
		intent.putExtra("title", item.title);
		context.startActivity(intent);
	}
}
