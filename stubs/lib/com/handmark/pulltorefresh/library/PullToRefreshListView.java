/*
 * Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh), which Maven
 * Central doesn't serve: only the members the app calls. As in the library, the list carries the
 * pull indicators as its own first header and last footer, so item positions count one header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		list.setId(android.R.id.list);
		TextView[] start = new TextView[1];
		TextView[] end = new TextView[1];
		list.addHeaderView(makeIndicatorFrame(context, start), null, false);
		list.addFooterView(makeIndicatorFrame(context, end), null, false);
		setIndicators(indicatorOf(start[0]), indicatorOf(end[0]));
		return list;
	}
}
