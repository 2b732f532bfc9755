/*
 * Reloads listModel1 on a worker thread, then refreshes adapter1. The loading view and the failure
 * toast appear only while tab 1 is the current tab, so loading it in the background stays silent.
 */
package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

/**
 * Loads the first page of tab 1 of the tabbed list.
 */
class LoadListTask1 extends AsyncTask<Void, Void, Boolean> {
	final ArticleTabListActivity activity;

	LoadListTask1(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.currentTab == 1) {
			LoadTabTask.select(activity, 1);
			activity.loadView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return activity.listModel1.reloadArticles();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.adapter1.notifyDataSetChanged();
		// Once the model reports no further pages, listView1 stops offering load-more.
		if (!activity.listModel1.hasMore()) {
			activity.listView1.setNoMore();
		}
		if (activity.currentTab == 1) {
			activity.loadView.setVisibility(View.GONE);
			if (!result) {
				activity.showToast("加载失败");
			}
		}
	}
}
