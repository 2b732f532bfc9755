/*
 * The loading view is shown on the UI thread, commentModel.load runs on a worker thread, and then
 * the adapter is refreshed and a toast reports a failed or empty load.
 */
package com.valrerel.app;

import android.os.AsyncTask;
import android.view.View;

/**
 * Loads the comments into the list, with the loading view shown meanwhile.
 */
class LoadCommentsTask extends AsyncTask<Void, Void, Boolean> {
	final CommentActivity activity;

	LoadCommentsTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return activity.commentModel.load();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.loadingView.setVisibility(View.GONE);
		activity.commentAdapter.notifyDataSetChanged();
		// A failed load and a successful but empty load get different toasts; the list is
		// refreshed in both cases.
		if (!result) {
			activity.showToast("加载评论失败");
		} else if (activity.commentAdapter.getCount() == 0) {
			activity.showToast("暂无评论");
		}
	}
}
