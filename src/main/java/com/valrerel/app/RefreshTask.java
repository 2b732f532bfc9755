/*
 * Reloads whichever tab was current when the task started. Tabs 1 and 2 reload their list model
 * off the UI thread, while tab 3 does no background work and only re-reads its adapter afterwards.
 * The pull-to-refresh list is then closed and marked as having no more pages when the model has
 * none. A failed reload shows a toast.
 */
package com.valrerel.app;

import android.os.AsyncTask;

/**
 * Pull to refresh in the tabbed list: loads the current tab's first page again.
 */
class RefreshTask extends AsyncTask<Void, Void, Boolean> {
	final ArticleTabListActivity activity;
	private int tab;

	RefreshTask(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The tab is captured on the UI thread before the load. A tab switch during the load still
		// finishes the tab that was refreshed.
		tab = activity.currentTab;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Tab 3 counts as success without loading. Any tab other than 1 uses the second model,
		// e.g. tab 2.
		return tab == 3 || (tab == 1 ? activity.listModel1 : activity.listModel2).reloadArticles();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (tab == 3) {
			activity.adapter3.reload();
			activity.adapter3.notifyDataSetChanged();
			activity.listView3.onRefreshComplete();
			activity.listView3.setNoMore();
			return;
		}
		com.valrerel.app.core.ArticleListModel model = tab == 1 ? activity.listModel1 : activity.listModel2;
		com.valrerel.app.widget.MyListView list = tab == 1 ? activity.listView1 : activity.listView2;
		(tab == 1 ? activity.adapter1 : activity.adapter2).notifyDataSetChanged();
		list.onRefreshComplete();
		if (!model.hasMore()) {
			list.setNoMore();
		}
		// Tab 3 returned earlier, so only a failed model reload reaches this toast.
		if (!result) {
			activity.showToast("刷新失败");
		}
	}
}
