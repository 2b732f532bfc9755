/*
 * Turns flings into one of four direction codes for a caller-supplied listener. Buile returns a
 * GestureDetector whose onFling measures the horizontal and vertical travel between the down and
 * up events. It reports the longer axis, and only if that travel exceeds MIN_DISTANCE.
 */
package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a GestureDetector that reports the direction of a fling to an OnGestureResult.
 */
public class BuileGestureExt {

	public static final int GESTURE_UP = 0;
	public static final int GESTURE_DOWN = 1;
	public static final int GESTURE_LEFT = 2;
	public static final int GESTURE_RIGHT = 3;

	/** Least travel, in pixels, for a fling to count. */
	private static final int MIN_DISTANCE = 50;

	public interface OnGestureResult {
		void onGestureResult(int direction);
	}

	private final Context context;
	private final OnGestureResult onGestureResult;

	public BuileGestureExt(Context context, OnGestureResult onGestureResult) {
		this.context = context;
		this.onGestureResult = onGestureResult;
	}

	public GestureDetector Buile() {
		return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Without both events there is no travel to measure, so nothing is reported.
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Ties go to the vertical axis: a fling with dx 80 and dy -80 reports GESTURE_UP,
				// and one with dx 40 and dy 30 reports nothing, because 40 is not over 50.
				if (Math.abs(dy) >= Math.abs(dx)) {
					if (Math.abs(dy) > MIN_DISTANCE) {
						onGestureResult.onGestureResult(dy < 0 ? GESTURE_UP : GESTURE_DOWN);
					}
				} else if (Math.abs(dx) > MIN_DISTANCE) {
					onGestureResult.onGestureResult(dx < 0 ? GESTURE_LEFT : GESTURE_RIGHT);
				}
				// Returns false even after reporting a direction, so the fling is not marked as
				// consumed.
				return false;
			}
		});
	}
}
