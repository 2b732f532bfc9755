/*
 * Reloads the list off the main thread, favorites or articles by favoriteMode, with the loading
 * view shown in place of the list meanwhile. Afterwards the adapter is notified, the list shown
 * again, and onArticlesLoaded runs for articles only.
 */
package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

class RefreshListTask extends AsyncTask<Void, Void, Void> {
	final ArticleListActivity activity;

	RefreshListTask(ArticleListActivity activity) {
		this.activity = activity;
	}

	/* 刷新文章列表 */
	protected Void loadData(Void... voids) {
		if (activity.favoriteMode) {
			activity.articleList.reloadFavorites();
		} else {
			activity.articleList.reloadArticles();
		}
		return null;
	}

	protected void updateView(Void result) {
		activity.adapter.notifyDataSetChanged();

		activity.listView.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);

		// favoriteMode is read again here, so its value at this point decides whether
		// onArticlesLoaded runs.
		if (!activity.favoriteMode) {
			activity.onArticlesLoaded();
		}
	}

	@Override
	protected Void doInBackground(Void... param) {
		return loadData(param);
	}

	@Override
	protected void onPostExecute(Void result) {
		updateView(result);
	}

	@Override
	protected void onPreExecute() {
		activity.listView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
	}
}
