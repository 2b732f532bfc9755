/*
 * Refreshes all three tabs when the broadcast arrives, so they show the changed marks.
 */
package com.valrerel.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Read or favourite marks changed (AppConfig2.channelRefreshAction): the tabs show them.
 */
class ReadReceiver extends BroadcastReceiver {
	final ArticleTabListActivity activity;

	ReadReceiver(ArticleTabListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter1.notifyDataSetChanged();
		activity.adapter2.notifyDataSetChanged();
		// adapter3 is reloaded before it is notified, so the notify shows the rows it just
		// re-read.
		activity.adapter3.reload();
		activity.adapter3.notifyDataSetChanged();
	}
}
