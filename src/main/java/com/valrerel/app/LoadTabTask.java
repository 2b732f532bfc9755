package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

/**
 * Shows a tab of the tabbed list: makes its list the current one (the list members that
 * refresh and load more work on), and loads it if it is still empty.
 */
class LoadTabTask extends AsyncTask<Void, Void, Boolean> {
	final ArticleTabListActivity activity;
	private final int tab;

	LoadTabTask(ArticleTabListActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	/** Makes tab the current one: its button selected, its list shown. */
	static void select(ArticleTabListActivity activity, int tab) {
		activity.currentTab = tab;
		activity.tabButton1.setSelected(tab == 1);
		activity.tabButton2.setSelected(tab == 2);
		activity.tabButton3.setSelected(tab == 3);
		activity.listView1.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
		activity.listView2.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
		activity.listView3.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
		// Any tab other than 1 or 2 gets listView3.
		activity.listView = tab == 1 ? activity.listView1 : tab == 2 ? activity.listView2 : activity.listView3;
		// Tab 3 has no list model, so articleList and adapter keep the previous tab's; code using
		// them must check currentTab first.
		if (tab != 3) {
			activity.articleList = tab == 1 ? activity.listModel1 : activity.listModel2;
			activity.adapter = tab == 1 ? activity.adapter1 : activity.adapter2;
		}
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread, so the switch shows at once, before any load.
		select(activity, tab);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Only an empty list is loaded; a filled tab keeps its rows.
		if (tab != 3 && activity.articleList.size() == 0) {
			return activity.articleList.reloadArticles();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (tab == 3) {
			activity.adapter3.reload();
			activity.adapter3.notifyDataSetChanged();
		} else {
			activity.adapter.notifyDataSetChanged();
			if (!activity.articleList.hasMore()) {
				activity.listView.setNoMore();
			}
		}
		// result is also true when nothing needed loading.
		if (!result) {
			activity.showToast("加载失败");
		}
	}
}
