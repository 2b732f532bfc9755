package com.valrerel.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of tab 3 of the tabbed list: opens the favourite.
 */
class ItemClickListener3 implements AdapterView.OnItemClickListener {
	final ArticleTabListActivity activity;

	ItemClickListener3(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted so the position becomes the adapter's favourite index.
		activity.adapter3.open(position - activity.listView3.getHeaderViewsCount());
	}
}
