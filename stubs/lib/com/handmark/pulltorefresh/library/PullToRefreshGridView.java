/*
 * Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh), which Maven
 * Central doesn't serve: only the members the app calls. A GridView has no headers, so the pull
 * indicators sit above and below it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		this(context, null);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView[] start = new TextView[1];
		TextView[] end = new TextView[1];
		FrameLayout top = makeIndicatorFrame(context, start);
		FrameLayout bottom = makeIndicatorFrame(context, end);
		addView(top, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(bottom, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams grid = (LinearLayout.LayoutParams) getRefreshableView().getLayoutParams();
		grid.height = 0;
		grid.weight = 1;
		setIndicators(indicatorOf(start[0]), indicatorOf(end[0]));
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context, attrs);
		grid.setId(android.R.id.list);
		return grid;
	}
}
