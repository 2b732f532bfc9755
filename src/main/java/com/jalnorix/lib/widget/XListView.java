/*
 * A ListView that shows a header above the rows while the user drags down from the top, and a
 * footer text that asks for more rows when tapped or when the user drags up at the end.
 * onTouchEvent measures each drag from the last touch-down. Past the touch slop it shows the
 * header with a hint. On release past the threshold it calls startRefresh, and an upward drag as
 * long at the end calls startLoadMore. Both start methods set a busy flag and call the listener,
 * and stopRefresh and stopLoadMore clear those flags. The footer joins the list at the first
 * setAdapter call.
 */
package com.jalnorix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header and a load-more footer (tap it, or pull up at the
 * end of the list). The caller ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final LinearLayout headerView;
	private final TextView headerText;
	private final TextView headerTime;
	private final TextView footerView;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	/**
	 * Y of the last ACTION_DOWN; each MOVE and UP measures its drag from this value.
	 */
	private float downY = -1;
	private final int threshold;
	private final int touchSlop;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (10 * density);
		// The drag length that arms a refresh or a load more: 60 dp in pixels, so a density of 2
		// gives 120 px.
		threshold = (int) (60 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(pad, pad, pad, pad);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerTime = new TextView(context);
		headerTime.setGravity(Gravity.CENTER);
		headerView.addView(headerText);
		headerView.addView(headerTime);
		headerView.setVisibility(View.GONE);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(pad, pad * 2, pad, pad * 2);
		footerView.setText("查看更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added before any adapter and not selectable, so the header is row 0 and
		// getFirstVisiblePosition() == 0 means the top is showing.
		addHeaderView(headerView, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// footerAdded keeps a second setAdapter call from adding the footer twice; its visibility
		// follows any earlier setPullLoadEnable call.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
			footerView.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			headerView.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (enable) {
			footerView.setText("查看更多");
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText("查看更多");
	}

	/** The text shown as the time of the last refresh. */
	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
	}

	private void startLoadMore() {
		// Disabled, already loading or without a listener, a tap or drag does nothing; loading
		// stays true until stopLoadMore.
		if (!pullLoadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		listener.onLoadMore();
	}

	private void startRefresh() {
		if (!pullRefreshEnable || refreshing || listener == null) {
			return;
		}
		refreshing = true;
		headerText.setText("正在刷新...");
		headerView.setVisibility(View.VISIBLE);
		listener.onRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Only a downward drag beyond the slop, with the top visible and no refresh running,
			// shows the header. With a threshold of 120 px, a drag of 50 px shows the pull hint
			// and one of 150 px shows the release hint.
			if (pullRefreshEnable && !refreshing && dy > touchSlop && getFirstVisiblePosition() == 0) {
				headerText.setText(dy > threshold ? "松开刷新数据" : "下拉刷新");
				headerView.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			float up = ev.getY() - downY;
			if (pullRefreshEnable && !refreshing && up > threshold && getFirstVisiblePosition() == 0) {
				startRefresh();
			} else if (!refreshing) {
				headerView.setVisibility(View.GONE);
			}
			// getCount includes the header and footer, so this needs the footer row on screen;
			// startLoadMore then applies its own checks.
			if (-up > threshold && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		// Every event still reaches ListView, so scrolling and row clicks keep working alongside
		// the pull handling.
		return super.onTouchEvent(ev);
	}
}
