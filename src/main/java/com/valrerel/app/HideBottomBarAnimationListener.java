/*
 * Sets the bottom bar to GONE only once its hide animation ends, leaving it visible while it
 * animates; start and repeat need no action.
 */
package com.valrerel.app;

import android.view.View;
import android.view.animation.Animation;

class HideBottomBarAnimationListener implements Animation.AnimationListener {
    final ArticleActivity2 activity;
    HideBottomBarAnimationListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
