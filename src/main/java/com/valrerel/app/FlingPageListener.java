/*
 * Turns fast horizontal flings into a page direction stored on the activity: -1 for a rightward
 * fling, 1 for a leftward one.
 */
package com.valrerel.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingPageListener extends GestureDetector.SimpleOnGestureListener {
    final ArticleActivity2 activity;
    FlingPageListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    /* 手势滑动控制上下篇 */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Needs over 1500 px/s sideways and under 500 px/s vertically; (2000, 300) sets -1, while
        // (2000, 600) returns false and leaves the direction unchanged.
        if (velocityX > 1500 && Math.abs(velocityY) < 500) {
            activity.flingDirection = -1;
            return true;
        } else if (velocityX < -1500 && Math.abs(velocityY) < 500) {
            activity.flingDirection = 1;
            return true;
        }
        return false;
    }
}
