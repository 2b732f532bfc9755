/*
 * Reloads listModel2 on a worker thread and refreshes adapter2 afterwards. The loading view and
 * the failure toast are used only when tab 2 is current, so other tabs are not disturbed.
 */
package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

/**
 * Loads the first page of tab 2 of the tabbed list.
 */
class LoadListTask2 extends AsyncTask<Void, Void, Boolean> {
	final ArticleTabListActivity activity;

	LoadListTask2(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.currentTab == 2) {
			LoadTabTask.select(activity, 2);
			activity.loadView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return activity.listModel2.reloadArticles();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.adapter2.notifyDataSetChanged();
		// When listModel2 has no further pages, listView2 is told so and stops offering load-more.
		if (!activity.listModel2.hasMore()) {
			activity.listView2.setNoMore();
		}
		if (activity.currentTab == 2) {
			activity.loadView.setVisibility(View.GONE);
			if (!result) {
				activity.showToast("加载失败");
			}
		}
	}
}
