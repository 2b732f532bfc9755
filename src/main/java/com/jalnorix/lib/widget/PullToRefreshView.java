/*
 * Adds a hidden label above and below a single content child, and takes over vertical drags that
 * start at the content's edge. onInterceptTouchEvent decides from the drag direction and from
 * atTop or atEnd whether to take the gesture. onTouchEvent updates the label text while dragging
 * and, on a release past 60 dp, starts a refresh or a load. The refreshing flag blocks new pulls
 * and calls until the matching complete method clears it. Disabling pull refresh, or leaving a
 * listener unset, turns off that direction.
 */
package com.jalnorix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Wraps one list, grid or scroll view: pulling it down at its top asks the header listener to
 * refresh, pulling it up at its end asks the footer listener to load more. The caller ends each
 * with onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Direction of the gesture that has been taken over; it is reset on each down event and after
	 * release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = -1;

	private final TextView header;
	private final TextView footer;
	/**
	 * Set only in onFinishInflate. While null, atTop and atEnd both report true.
	 */
	private View content;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean pullRefreshEnabled = true;
	/**
	 * Shared by both directions, so while a refresh or a load runs, neither can start.
	 */
	private boolean refreshing;
	private int pull = PULL_NONE;
	private float downY;
	private final int touchSlop;
	/**
	 * Drag distance in pixels past which a release triggers, for example 180 px at density 3.
	 */
	private final int threshold;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Movement under the system touch slop is not a pull, so taps and small jitter still reach
		// the content.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = makeLabel(context);
		footer = makeLabel(context);
	}

	private static TextView makeLabel(Context context) {
		TextView label = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setGravity(Gravity.CENTER);
		label.setVisibility(View.GONE);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
		// content is read before the header is added, because inserting the header at index 0
		// shifts the child indexes.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Turns pulling down to refresh on or off; loading more stays. */
	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	/** Shows the header and asks the header listener to refresh. */
	public void headerRefreshing() {
		// Can be called from code as well as on release. It returns silently when busy, when there
		// is no listener, or when pull refresh is off.
		if (refreshing || headerListener == null || !pullRefreshEnabled) {
			return;
		}
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		headerListener.onHeaderRefresh(this);
	}

	/** Shows the footer and asks the footer listener for more. */
	public void footerRefreshing() {
		if (refreshing || footerListener == null) {
			return;
		}
		refreshing = true;
		footer.setText("正在加载...");
		footer.setVisibility(View.VISIBLE);
		footerListener.onFooterRefresh(this);
	}

	public void onHeaderRefreshComplete() {
		// The caller must call this when the refresh ends, or both directions stay blocked.
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Starts each gesture; Y offsets in both touch methods are measured from here.
			downY = ev.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Pull down is checked first. An empty list is both at top and at end, so it refreshes
			// on a downward drag and loads on an upward drag.
			if (!refreshing && dy > touchSlop && pullRefreshEnabled && headerListener != null
					&& atTop()) {
				pull = PULL_DOWN;
			} else if (!refreshing && dy < -touchSlop && footerListener != null && atEnd()) {
				pull = PULL_UP;
			}
			// Returning true takes the rest of the gesture away from the child and sends it to
			// onTouchEvent.
			return pull != PULL_NONE;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pull == PULL_DOWN) {
				// The text switches once the drag passes the threshold, so the user can see that a
				// release will trigger.
				header.setText(dy > threshold ? "松开刷新" : "下拉刷新");
				header.setVisibility(View.VISIBLE);
			} else if (pull == PULL_UP) {
				footer.setText(-dy > threshold ? "松开加载更多" : "上拉加载更多");
				footer.setVisibility(View.VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// pull is cleared before triggering, so the next gesture starts clean.
			int done = pull;
			pull = PULL_NONE;
			if (done == PULL_DOWN) {
				// Only ACTION_UP triggers; a cancel just hides the label. For example, a 200 px
				// drag down with a threshold of 180 starts a refresh on release.
				if (dy > threshold && ev.getAction() == MotionEvent.ACTION_UP) {
					headerRefreshing();
				} else {
					header.setVisibility(View.GONE);
				}
			} else if (done == PULL_UP) {
				if (-dy > threshold && ev.getAction() == MotionEvent.ACTION_UP) {
					footerRefreshing();
				} else {
					footer.setVisibility(View.GONE);
				}
			}
			return true;
		default:
			return true;
		}
	}

	private boolean atTop() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			// At top means the list is empty, or the first item is shown with its top not above
			// the list's top padding.
			return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
		}
		// Other content counts as at top when it is not scrolled down.
		return content == null || content.getScrollY() <= 0;
	}

	private boolean atEnd() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int count = list.getCount();
			if (count == 0 || list.getChildCount() == 0) {
				return true;
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			// At end means the last item is on screen and its bottom sits within the bottom
			// padding.
			return list.getLastVisiblePosition() == count - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scroll = (ScrollView) content;
			View child = scroll.getChildAt(0);
			// A ScrollView is at its end when the visible window reaches its child's bottom.
			return child == null || child.getHeight() <= scroll.getScrollY() + scroll.getHeight();
		}
		// Any other content is treated as always at its end.
		return true;
	}
}
