package com.valrerel.app;

import android.view.View;
import android.widget.AdapterView;

import com.valrerel.app.adapter.ArticleViewHolder;

/**
 * A row of tab 2 of the tabbed list: opens its article and marks it read.
 */
class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final ArticleTabListActivity activity;

	ItemClickListener2(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position also counts the header rows, so subtracting them gives the adapter index. For
		// example, with one header, position 3 is row 2.
		activity.adapter2.markRead(position - activity.listView2.getHeaderViewsCount());
		((ArticleViewHolder) view.getTag()).showAsRead();
	}
}
