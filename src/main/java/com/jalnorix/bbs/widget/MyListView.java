/*
 * Adds a pull-down header and a load-more footer to a ListView, driven by three flags: refreshing,
 * loading and lastPage. A touch that starts at the top records downY; moving shows the pull or
 * release hint, and lifting past threshold() calls refresh. Reaching the footer or tapping it
 * calls loadMore, which waits until no refresh or load is running and the last page has not been
 * reached. The owner must answer with onRefreshComplete, onLoadMoreComplete or onLoadLastPage to
 * clear the flags, otherwise no further request is made.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorix.bbs.R;

/**
 * A ListView with pull-to-refresh and load-more: pulling down from the top past a threshold calls
 * onRefresh; the footer coming into sight below the rows (or a tap on it) calls onLoadMore. The
 * caller reports back with onRefreshComplete, onLoadMoreComplete or onLoadLastPage (no more pages).
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Pull distance in dp past which a release refreshes; threshold() converts it to pixels, so 60
	 * dp at density 2 is 120 px.
	 */
	private static final int PULL_THRESHOLD_DP = 60;

	private OnRefreshListener listener;
	private TextView headView;
	private TextView footView;
	private boolean refreshing;
	private boolean loading;
	private boolean lastPage;
	/**
	 * Both start true; showHeadView and showFootView turn pulling and paging off.
	 */
	private boolean headShown = true;
	private boolean footShown = true;
	/**
	 * -1 means no pull is being tracked, because the touch did not start at the top of the list.
	 */
	private float downY = -1;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = makeRow(context, R.id.mylistview_head);
		// The header stays hidden until a pull or a refresh.
		headView.setVisibility(View.GONE);
		footView = makeRow(context, R.id.mylistview_foot);
		footView.setText(R.string.libao_load_more);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// A list keeps room for a hidden header or footer row itself: each is hidden inside a holder.
		addHeaderView(holder(context, headView), null, false);
		addFooterView(holder(context, footView), null, false);
		// The list listens to its own scrolling to find out when the footer comes into sight.
		super.setOnScrollListener(this);
	}

	private static View holder(Context context, View row) {
		FrameLayout holder = new FrameLayout(context);
		holder.addView(row, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return holder;
	}

	private TextView makeRow(Context context, int id) {
		TextView row = new TextView(context);
		row.setId(id);
		row.setGravity(Gravity.CENTER);
		// 12 dp of padding in pixels: 24 px at density 2.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setTextColor(0xFF888888);
		return row;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void showHeadView(boolean show) {
		headShown = show;
		// Hiding takes effect at once; showing only turns pulling back on, and the header
		// reappears on the next pull.
		if (!show) {
			headView.setVisibility(View.GONE);
		}
	}

	public void showFootView(boolean show) {
		footShown = show;
		footView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		// A refresh starts paging afresh: lastPage is cleared so the footer can load again.
		lastPage = false;
		headView.setVisibility(View.GONE);
		if (footShown) {
			footView.setText(R.string.libao_load_more);
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
		// Keeps the last-page text if onLoadLastPage has already run.
		if (!lastPage) {
			footView.setText(R.string.libao_load_more);
		}
	}

	public void onLoadLastPage() {
		loading = false;
		lastPage = true;
		footView.setText(R.string.libao_last_page);
	}

	final void refresh() {
		// Stops a second refresh from starting while one is still running.
		if (refreshing || listener == null) {
			return;
		}
		refreshing = true;
		headView.setText(R.string.libao_refreshing);
		headView.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	final void loadMore() {
		// Also skipped during a refresh, so a reload and a next-page load never run together.
		if (loading || refreshing || lastPage || !footShown || listener == null) {
			return;
		}
		loading = true;
		footView.setText(R.string.libao_loading);
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull tracking is off while refreshing or when the header is disabled, but the touches
		// still reach the list.
		if (headShown && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// canScrollVertically(-1) is true when the list can still scroll up, so it is not
				// at the top and the pull is not tracked.
				downY = canScrollVertically(-1) ? -1 : ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0) {
					// At density 2, a drag of 130 px shows the release hint and a drag of 100 px
					// shows the pull hint.
					boolean past = ev.getY() - downY > threshold();
					headView.setText(past ? R.string.libao_release_refresh : R.string.libao_pull_refresh);
					headView.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (downY >= 0) {
					boolean past = ev.getY() - downY > threshold();
					downY = -1;
					// CANCEL never refreshes, even past the threshold; it only hides the header.
					if (past && ev.getAction() == MotionEvent.ACTION_UP) {
						refresh();
					} else {
						headView.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
		// Every event still reaches the list, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	private float threshold() {
		return PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * With 1 header, 1 footer and 10 data rows, totalItemCount is 12; paging fires once the last
	 * visible position reaches 12, and a list holding only the header and footer never pages.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer in sight, below rows of data, asks for the next page.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			loadMore();
		}
	}
}
