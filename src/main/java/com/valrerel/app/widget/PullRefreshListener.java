package com.valrerel.app.widget;

/**
 * Told by MyListView when the list is pulled down (refresh) or reaches its end (load more).
 */
public interface PullRefreshListener {
	/**
	 * Called on the UI thread; end it with onRefreshComplete.
	 */
	void onRefresh();

	/**
	 * End it with finishLoadMore, or setNoMore after the last page.
	 */
	void onLoadMore();
}
