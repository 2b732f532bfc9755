package com.valrerel.app;

import android.view.View;
import android.widget.AdapterView;

import com.valrerel.app.adapter.ArticleViewHolder;

/**
 * Handles a tap on an article list row by marking that article read in the adapter and restyling
 * the tapped row as read at once.
 */
class ArticleItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleListActivity activity;

	ArticleItemClickListener(ArticleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter indexes exclude header rows; with one header, a tap at list position 3 becomes
		// adapter index 2.
		position -= activity.listView.getHeaderViewsCount();
		activity.adapter.markRead(position);
		ArticleViewHolder holder = (ArticleViewHolder) view.getTag();
		holder.showAsRead();
	}
}
