// Small working replacement for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library),
// which Maven Central doesn't serve: a refreshable view under a label; pulling it down at its top
// or up at its end past a threshold, then letting go, refreshes (the listener is called) until
// onRefreshComplete(). Only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The texts of the label shown while pulling. */
	public interface ILoadingLayout {
		void setPullLabel(CharSequence label);

		void setReleaseLabel(CharSequence label);

		void setRefreshingLabel(CharSequence label);
	}

	private final T refreshableView;
	final TextView label;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean refreshing;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private CharSequence pullLabel = "下拉刷新", releaseLabel = "松开刷新", refreshingLabel = "正在加载…";
	private float downY;
	private int pulled; // 1 from the start, -1 from the end, 0 none
	private final int threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setPadding(0, 12, 0, 12);
		label.setVisibility(GONE);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence text) {
				pullLabel = text;
			}

			@Override
			public void setReleaseLabel(CharSequence text) {
				releaseLabel = text;
			}

			@Override
			public void setRefreshingLabel(CharSequence text) {
				refreshingLabel = text;
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		label.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulled = 0;
			return false;
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && startPull(event);
	}

	/** Starts a pull when the move goes down at the top or up at the end, as the mode allows. */
	private boolean startPull(MotionEvent event) {
		if (pulled == 0 && !refreshing) {
			float dy = event.getY() - downY;
			if (dy > 0 && mode.permitsStart() && isReadyForPullStart()) {
				pulled = 1;
			} else if (dy < 0 && mode.permitsEnd() && isReadyForPullEnd()) {
				pulled = -1;
			}
		}
		return pulled != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float distance = Math.abs(event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulled = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(event)) {
				label.setVisibility(VISIBLE);
				label.setText(distance > threshold ? releaseLabel : pullLabel);
			}
			return true;
		case MotionEvent.ACTION_UP:
			boolean start = pulled > 0;
			boolean release = pulled != 0 && distance > threshold;
			pulled = 0;
			if (release) {
				refreshing = true;
				label.setVisibility(VISIBLE);
				label.setText(refreshingLabel);
				if (listener != null) {
					listener.onRefresh(this);
				} else if (listener2 != null) {
					if (start) {
						listener2.onPullDownToRefresh(this);
					} else {
						listener2.onPullUpToRefresh(this);
					}
				}
			} else if (!refreshing) {
				label.setVisibility(GONE);
			}
			return true;
		default:
			pulled = 0;
			return true;
		}
	}
}
