/*
 * Finishes SearchActivity when the close view is tapped, returning to the previous screen.
 */
package com.valrerel.app;

import android.view.View;

/**
* 关闭搜索界面
 */
class SearchCloseListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchCloseListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
