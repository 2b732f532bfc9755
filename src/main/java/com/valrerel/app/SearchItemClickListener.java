/*
 * Opens a tapped search result through the ListItemHolder stored as the row view's tag. Every row
 * must carry such a holder or the cast fails.
 */
package com.valrerel.app;

import android.view.View;
import android.widget.AdapterView;

import com.valrerel.app.adapter.ListItemHolder;

/**
 * 点击搜索项
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItemHolder holder = (ListItemHolder)view.getTag();
		holder.open();
	}
}
