/*
 * A TextView styled as a count badge, with white centred text on a red rounded background. Its
 * sizes come from the screen density. The 10 dp corner radius rounds the ends, and the 20 dp
 * minimum width keeps short counts from collapsing. show and hide switch between VISIBLE and GONE,
 * so a hidden badge takes no layout space.
 */
package com.jalnorix.lib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small round red badge with a count; show() and hide() toggle it.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFE53935);
		background.setCornerRadius(10 * density);
		setBackgroundDrawable(background);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		int pad = (int) (5 * density);
		setPadding(pad, 0, pad, 0);
		setMinWidth((int) (20 * density));
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
