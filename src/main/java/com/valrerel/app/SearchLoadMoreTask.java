/*
 * Fetches the next page of results through searchModel.loadMore off the main thread. The main
 * thread then ends the list's load-more state and either refreshes the adapter or shows a failure
 * toast.
 */
package com.valrerel.app;

import android.os.AsyncTask;

/**
 * 后台执行加载更多搜索结果任务
 */
class SearchLoadMoreTask extends AsyncTask<Void, Void, Boolean> {
	final SearchActivity activity;

	SearchLoadMoreTask(SearchActivity activity) {
		this.activity = activity;
	}

	protected Boolean loadMoreInBackground(Void... params) {
		return (Boolean)activity.searchModel.loadMore();
	}

	protected void onLoadMoreFinished(Boolean result) {
		// This call comes before the result check, so the list leaves its loading state even when
		// loading fails.
		activity.resultList.finishLoadMore();
		if(!result) {
			activity.showToast(activity.getString(R.string.loadmore_failed));
		} else {
			activity.resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadMoreInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onLoadMoreFinished(result);
	}
}
