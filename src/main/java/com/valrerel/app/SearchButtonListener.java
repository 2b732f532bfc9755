/*
 * Starts a search from the trimmed contents of the text box, which are stored on the activity as
 * keyword.
 */
package com.valrerel.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valrerel.app.util.StringUtils;

/**
 * 点击搜索按钮，开始搜索
 */
class SearchButtonListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchButtonListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keyword = activity.searchEditText.getText().toString().trim();
		// Blank input does nothing. Otherwise the soft keyboard is closed first, using the tapped
		// view's window token.
		if(!StringUtils.isBlank(activity.keyword)) {
			InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.startSearch(activity.keyword);
		}
	}
}
