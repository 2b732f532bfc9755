package com.jalnorix.lib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A banner flow: shows one view of its adapter at a time, moves on a horizontal fling, and can
 * move to the next view by itself every time span. An indicator and the adapter's title
 * (ViewFlowImageAdapter) follow each switch.
 */
public class ViewFlow extends FrameLayout {

	/** Told of each switch to another view. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int position;
	private int sideBuffer;
	private ViewFlowIndicator indicator;
	/**
	 * Milliseconds between automatic switches.
	 */
	private long timeSpan = 3000;
	private boolean autoFlow;
	private View current;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestures;
	/**
	 * The task posts itself again each time. setSelection ignores positions past the last, so at
	 * the end of a finite adapter the flow stays put while the timer keeps running.
	 */
	private final Runnable flowTask = new Runnable() {
		@Override
		public void run() {
			if (autoFlow) {
				setSelection(position + 1);
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Mostly vertical flings are left alone, so a scrolling parent can still move.
				if (Math.abs(vx) <= Math.abs(vy)) {
					return false;
				}
				// A leftward fling (negative vx) moves to the next view. Past the last view
				// nothing happens.
				if (vx < 0) {
					setSelection(position + 1);
				} else if (position > 0) {
					setSelection(position - 1);
				}
				// After a manual switch the timer starts over, so the next automatic switch waits
				// a full span.
				restartTimer();
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// The recycled view is dropped, so the new adapter builds its first view fresh.
		position = 0;
		current = null;
		showCurrent();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	/** The number of real views behind an endless adapter; the indicator draws that many. */
	public void setSideBuffer(int buffer) {
		sideBuffer = buffer;
	}

	public int getSideBuffer() {
		return sideBuffer;
	}

	public void setFlowIndicator(ViewFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setViewFlow(this);
	}

	public int getSelectedItemPosition() {
		return position;
	}

	public void setSelection(int position) {
		// Out-of-range positions and a missing adapter are ignored.
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		int old = this.position;
		this.position = position;
		showCurrent();
		if (indicator != null) {
			// The indicator gets scroll offsets in pixels as position times width: moving from 1
			// to 2 at 480 px width passes 960 and 480.
			indicator.onScrolled(position * getWidth(), 0, old * getWidth(), 0);
		}
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		restartTimer();
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(flowTask);
	}

	private void restartTimer() {
		handler.removeCallbacks(flowTask);
		if (autoFlow) {
			handler.postDelayed(flowTask, timeSpan);
		}
	}

	private void showCurrent() {
		if (adapter == null || adapter.getCount() == 0) {
			removeAllViews();
			current = null;
			return;
		}
		// The current view is offered for reuse. When the adapter returns it, the view is not
		// removed and added again.
		View view = adapter.getView(position, current, this);
		if (view != current) {
			removeAllViews();
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			current = view;
		}
		if (adapter instanceof ViewFlowImageAdapter) {
			((ViewFlowImageAdapter) adapter).setViewFlowImageTitle(position);
		}
		if (indicator != null) {
			indicator.onSwitched(view, position);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the children, so flings are caught over clickable
		// views.
		gestures.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Kept for the whole gesture, so a fling can be seen over a clickable banner.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending switches are dropped on detach. autoFlow stays set, so attaching again resumes
		// the timer.
		handler.removeCallbacks(flowTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer restarts only if autoFlow is still set.
		restartTimer();
	}
}
