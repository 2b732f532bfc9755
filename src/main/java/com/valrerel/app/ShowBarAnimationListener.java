/*
 * Sets the top bar to VISIBLE only once its show animation ends; start and repeat callbacks do
 * nothing.
 */
package com.valrerel.app;

import android.view.View;
import android.view.animation.Animation;

class ShowBarAnimationListener implements Animation.AnimationListener {
    final ArticleActivity2 activity;
    ShowBarAnimationListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
