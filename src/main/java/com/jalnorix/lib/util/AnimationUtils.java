/*
 * Reveals a view by fading it in while sliding it down by its own height over 300 ms.
 */
package com.jalnorix.lib.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations.
 */
public class AnimationUtils {

	/** Shows view, sliding it down from above while fading it in. */
	public static void showAnimation(View view) {
		// The view is made visible before the animation starts so it is drawn while it animates.
		view.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		// The Y offset goes from -1 to 0 of the view's own height, so it starts one full height
		// above its final place.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f));
		set.setDuration(300);
		view.startAnimation(set);
	}
}
