/*
 * Draws one dot per real ViewFlow view, taking the count from the flow's side buffer. The selected
 * dot is opaque white and the rest are half-transparent white. ViewFlow calls setViewFlow when
 * attached, then onSwitched on each switch to record the position; onScrolled only redraws. The
 * size is measured from the dot count, so it has to be measured again when that count changes.
 */
package com.jalnorix.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots under a ViewFlow, one for each real view (the flow's side buffer), the current one filled.
 */
public class ViewFlowCircleIndicator extends View implements ViewFlowIndicator {

	private ViewFlow viewFlow;
	private int current;
	private final float radius;
	private final float spacing;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewFlowCircleIndicator(Context context) {
		this(context, null);
	}

	public ViewFlowCircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 6 * density;
		activePaint.setColor(0xFFFFFFFF);
		inactivePaint.setColor(0x80FFFFFF);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		reMeasureWidthHeight();
	}

	@Override
	public void onSwitched(View view, int position) {
		// For an endless adapter the position can exceed the dot count; onDraw wraps it.
		current = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	/** Sizes the view again after the number of views changed. */
	public void reMeasureWidthHeight() {
		requestLayout();
		invalidate();
	}

	/**
	 * Returns zero until a flow is attached, which draws nothing and measures to just the padding
	 * plus one pixel.
	 */
	private int count() {
		return viewFlow == null ? 0 : viewFlow.getSideBuffer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		// For example, 3 dots at density 2 give radius 8 and spacing 12, so the width is 3*16 +
		// 2*12 + 1 = 73 px plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count <= 0) {
			return;
		}
		// The modulo maps an adapter position to a dot: with 3 dots, position 7 fills dot 1.
		int active = current % count;
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			// Dot centres step by one diameter plus the spacing, starting from the left padding.
			float cx = getPaddingLeft() + radius + i * (2 * radius + spacing);
			canvas.drawCircle(cx, cy, radius, i == active ? activePaint : inactivePaint);
		}
	}
}
