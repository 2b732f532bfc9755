package com.valrerel.app;

import android.os.AsyncTask;

/**
 * Reads tab 3 of the tabbed list: the favourites of the channel, kept locally (one page).
 */
class LoadListTask3 extends AsyncTask<Void, Void, Void> {
	final ArticleTabListActivity activity;

	LoadListTask3(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Read again before notifying, so the list draws the new rows.
		activity.adapter3.reload();
		activity.adapter3.notifyDataSetChanged();
		// The favourites are one page, so load more is off after every read.
		activity.listView3.setNoMore();
	}
}
