/*
 * Small working replacement for Android-PullToRefresh (com.handmark.pulltorefresh), which Maven
 * Central doesn't serve: only the members the app calls. Wraps a refreshable view; pulling it
 * down at its start or up at its end (as the mode allows) calls the refresh listener, and
 * onRefreshComplete ends the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends of the view can be pulled. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Called for a refresh from either end. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called with the end that was pulled. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** One end's indicator: a text that follows the pull. */
	protected interface Indicator {
		void show(CharSequence text);

		void hide();
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;
	private int pulling;
	private float downY;
	private final int touchSlop;
	private final int threshold;
	private CharSequence pullLabel = "下拉刷新...";
	private CharSequence releaseLabel = "松开刷新...";
	private CharSequence refreshingLabel = "正在载入...";
	private Indicator startIndicator;
	private Indicator endIndicator;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context, attrs);
		// The wrapper alone takes the visibility the layout gives.
		refreshableView.setVisibility(VISIBLE);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	protected void setIndicators(Indicator start, Indicator end) {
		startIndicator = start;
		endIndicator = end;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		this.listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
		this.listener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				pullLabel = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				releaseLabel = label;
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Starts a refresh as a finished pull would: from the end when only the end can be pulled,
	 * else from the start.
	 */
	public final void setRefreshing() {
		startRefresh(mode == Mode.PULL_FROM_END ? -1 : 1);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		if (startIndicator != null) {
			startIndicator.hide();
		}
		if (endIndicator != null) {
			endIndicator.hide();
		}
	}

	private void startRefresh(int direction) {
		if (refreshing || mode == Mode.DISABLED) {
			return;
		}
		refreshing = true;
		Indicator indicator = direction > 0 ? startIndicator : endIndicator;
		if (indicator != null) {
			indicator.show(refreshingLabel);
		}
		if (listener != null) {
			listener.onRefresh(this);
		} else if (listener2 != null) {
			if (direction > 0) {
				listener2.onPullDownToRefresh(this);
			} else {
				listener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (refreshing) {
				return false;
			}
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
				pulling = 1;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				pulling = -1;
			}
			return pulling != 0;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		Indicator indicator = pulling > 0 ? startIndicator : endIndicator;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling != 0 && indicator != null) {
				indicator.show(Math.abs(dy) > threshold ? releaseLabel : pullLabel);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pulling != 0 && Math.abs(dy) > threshold) {
				startRefresh(pulling);
			} else if (indicator != null && pulling != 0) {
				indicator.hide();
			}
			pulling = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (indicator != null && pulling != 0) {
				indicator.hide();
			}
			pulling = 0;
			return true;
		default:
			return true;
		}
	}
}
