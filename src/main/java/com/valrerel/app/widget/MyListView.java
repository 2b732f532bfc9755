/*
 * A ListView whose pull-down header and tappable footer drive a PullRefreshListener. A touch that
 * starts with position 0 in view is tracked, and releasing it beyond PULL_DISTANCE calls
 * startRefresh. Tapping the footer, or a scroll that comes to rest at the end, calls
 * startLoadMore. The refreshing, loadingMore and noMore flags stop a second refresh, and stop
 * load-more while either request runs or after setNoMore. The owner must end each request with
 * onRefreshComplete, finishLoadMore or setNoMore, or the list stays busy.
 */
package com.valrerel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrerel.app.R;

/**
 * A list that refreshes when pulled down from its top and loads more when its end is reached
 * (or its footer tapped), until told there is no more.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	/** How far (px) the list must be pulled down from its top to refresh. */
	static final int PULL_DISTANCE = 80;

	private PullRefreshListener listener;
	private boolean pulldownEnabled = true;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean noMore;
	/**
	 * -1 means no pull is being tracked, because the press did not start with the first position
	 * in view.
	 */
	private float downY = -1;
	/**
	 * Set by onScroll and read when scrolling stops.
	 */
	private boolean atEnd;
	private final View header;
	private final TextView headerText;
	private final View footer;
	private final TextView footerText;
	private final ProgressBar footerProgress;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.mylistview_head, this, false);
		headerText = (TextView) header.findViewById(R.id.head_tipsTextView);
		header.setVisibility(View.GONE);
		// Passing false for isSelectable keeps header and footer clicks out of item clicks; the
		// header stays hidden until a pull.
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.mylistview_foot, this, false);
		footerText = (TextView) footer.findViewById(R.id.foot_tipsTextView);
		footerProgress = (ProgressBar) footer.findViewById(R.id.foot_progressBar);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void setPulldownRefreshEnable(boolean enable) {
		pulldownEnabled = enable;
	}

	/** Ends a refresh; the list may load more again. */
	public void onRefreshComplete() {
		refreshing = false;
		// A refresh starts again from the first page, so an earlier "no more" no longer holds.
		noMore = false;
		header.setVisibility(View.GONE);
		showFooter(R.string.mylistview_more, false);
	}

	/** Ends a load-more. */
	public void finishLoadMore() {
		loadingMore = false;
		// If setNoMore came first, its footer text is kept.
		if (!noMore) {
			showFooter(R.string.mylistview_more, false);
		}
	}

	/** The same as finishLoadMore. */
	public void loadMoreComplete() {
		finishLoadMore();
	}

	/** The last page is shown: no more loading. */
	public void setNoMore() {
		noMore = true;
		loadingMore = false;
		showFooter(R.string.mylistview_nomore, false);
	}

	public boolean isNoMore() {
		return noMore;
	}

	private void showFooter(int text, boolean busy) {
		footerText.setText(text);
		footerProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
	}

	void startLoadMore() {
		if (listener != null && !noMore && !loadingMore && !refreshing) {
			loadingMore = true;
			showFooter(R.string.mylistview_loading, true);
			listener.onLoadMore();
		}
	}

	void startRefresh() {
		if (listener != null && !refreshing) {
			refreshing = true;
			headerText.setText(R.string.mylistview_refreshing);
			header.setVisibility(View.VISIBLE);
			listener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press anywhere else stores -1, which disables the move and up branches below.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// The header appears after half the distance. For example, a finger 60 px below its
			// press shows "pull", and 90 px shows "release".
			if (pulldownEnabled && downY >= 0 && !refreshing && ev.getY() - downY > PULL_DISTANCE / 2) {
				headerText.setText(ev.getY() - downY > PULL_DISTANCE ? R.string.mylistview_release : R.string.mylistview_pull);
				header.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release after more than 80 px refreshes; a shorter pull hides the header unless a
			// refresh is already showing it.
			if (pulldownEnabled && downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				startRefresh();
			} else if (!refreshing) {
				header.setVisibility(View.GONE);
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With one header and one footer, a total of 2 means there are no data rows, so it is
		// never at the end. With a total of 12, first 5 and 7 visible, 5 + 7 >= 12 is at the end.
		atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll that stops with the footer in view asks for the next page.
		if (scrollState == SCROLL_STATE_IDLE && atEnd) {
			startLoadMore();
		}
	}
}
