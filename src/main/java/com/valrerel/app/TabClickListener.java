/*
 * Maps the tapped button to tab 1, 2 or 3 and starts a LoadTabTask for it.
 */
package com.valrerel.app;

import android.view.View;

/**
 * Switches the tabbed list to the tapped tab.
 */
class TabClickListener implements View.OnClickListener {
	final ArticleTabListActivity activity;

	TabClickListener(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the first two tab buttons selects tab 3.
		int tab = v == activity.tabButton1 ? 1 : v == activity.tabButton2 ? 2 : 3;
		new LoadTabTask(activity, tab).execute();
	}
}
