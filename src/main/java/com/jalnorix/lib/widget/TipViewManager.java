package com.jalnorix.lib.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Shows a tip view over an activity's content for a while, then takes it away.
 */
public class TipViewManager {

	/**
	 * Puts tip topDp below the top of activity's content, brings it in with effect over inMs
	 * and removes it showMs later.
	 */
	public static void show(Activity activity, final View tip, int topDp, Effects effect,
			int inMs, int showMs) {
		// android.R.id.content is a FrameLayout, so FrameLayout params and their gravity apply to
		// the tip.
		final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP);
		params.topMargin = (int) (topDp * activity.getResources().getDisplayMetrics().density);
		// A view can have only one parent, so the tip is taken from wherever it was shown before.
		if (tip.getParent() != null) {
			((ViewGroup) tip.getParent()).removeView(tip);
		}
		content.addView(tip, params);
		if (effect == Effects.slideIn) {
			AnimationSet in = new AnimationSet(true);
			in.addAnimation(new AlphaAnimation(0f, 1f));
			// The tip starts one of its own heights above its place (-1 relative to self) and
			// slides down to it.
			in.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f));
			in.setDuration(inMs);
			tip.startAnimation(in);
		}
		// The removal is timed from the call, so showMs includes the inMs of the entrance.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				tip.clearAnimation();
				content.removeView(tip);
			}
		}, showMs);
	}
}
