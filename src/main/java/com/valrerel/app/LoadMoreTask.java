/*
 * Loads the next page of the article list off the main thread and returns 1 when loaded, 0 when
 * there are no more pages, and -1 when loading failed.
 */
package com.valrerel.app;

import android.os.AsyncTask;

class LoadMoreTask extends AsyncTask<Void, Void, Integer> {
	final ArticleListActivity activity;

	LoadMoreTask(ArticleListActivity activity) {
		this.activity = activity;
	}

	/* 载入更多 */
	protected Integer loadMore(Void... voids) {
		if (activity.articleList.hasMore()) {
			if (activity.articleList.loadMore()) {
				return 1; /* 加载成功 */
			} else {
				return -1; /* 加载失败 */
			}
		} else {
			return 0; /* 没有更多了 */
		}
	}

	protected void showLoadResult(Integer percent) {
		// The list's load-more state is ended first for every result, then the follow-up is
		// picked: redraw on 1, mark no more on 0, toast on -1.
		activity.listView.loadMoreComplete();
		switch (percent) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 0:
			activity.listView.setNoMore();
			break;
		case -1:
			activity.showToast(activity.getString(R.string.loadmore_failed));
			break;
		}
	}

	@Override
	protected Integer doInBackground(Void... param) {
		return loadMore(param);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showLoadResult(result);
	}
}
