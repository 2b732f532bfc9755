/*
 * Refreshes the favorites off the main thread through the activity's refreshFavorites, then
 * redraws the adapter only when that call returned true.
 */
package com.valrerel.app;

import android.os.AsyncTask;

class FavoriteListTask extends AsyncTask<Void, Void, Boolean> {
	final ArticleListActivity activity;

	FavoriteListTask(ArticleListActivity activity) {
		this.activity = activity;
	}

	/* 刷新收藏 */
	protected Boolean refreshFavorites(Void... voids) {
		return activity.refreshFavorites();
	}

	protected void notifyIfChanged(Boolean changed) {
		if (changed) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Boolean doInBackground(Void... param) {
		return refreshFavorites(param);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyIfChanged(result);
	}
}
