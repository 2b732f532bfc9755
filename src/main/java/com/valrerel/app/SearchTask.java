/*
 * Runs a keyword search off the main thread. Beforehand the button is disabled and the list is
 * swapped for a loading view. Afterwards the screen is restored and a toast reports failure, no
 * results or completion.
 */
package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

/**
 * 后台执行搜索任务
 */
class SearchTask extends AsyncTask<Void, Void, Boolean> {
	final SearchActivity activity;

	private final String keyword;

	SearchTask(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	protected Boolean searchInBackground(Void... params) {
		return (Boolean)activity.searchModel.search(this.keyword);
	}

	protected void onSearchFinished(Boolean result) {
		activity.loadView.setVisibility(View.GONE);
		activity.searchButton.setEnabled(true);
		// The adapter is refreshed in every case, but the list is shown again only when the search
		// succeeded with at least one row.
		activity.resultAdapter.notifyDataSetChanged();
		if(!result) {
			activity.showToast("搜索失败");
		} else if(activity.resultAdapter.getCount()==0) {
			activity.showToast("没有搜索到相关文章");
		} else {
			activity.resultList.setVisibility(View.VISIBLE);
			activity.showToast("搜索完成");
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return searchInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onSearchFinished(result);
	}

	@Override
	protected void onPreExecute() {
		activity.searchButton.setEnabled(false);
		activity.resultList.setVisibility(View.GONE);
		activity.loadView.setVisibility(View.VISIBLE);
	}
}
