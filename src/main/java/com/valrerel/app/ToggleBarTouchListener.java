/*
 * Shows or hides the article's bars from raw touches while passing the touches on. Down stores the
 * start point on the activity; a move over 10 px on either axis hides visible bars; an up within
 * 10 px on both axes counts as a tap and toggles them.
 */
package com.valrerel.app;

import android.view.MotionEvent;
import android.view.View;

class ToggleBarTouchListener implements View.OnTouchListener {
    final ArticleActivity2 activity;
    ToggleBarTouchListener(ArticleActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN: // 按下事件
            this.activity.downX = x;
            this.activity.downY = y;
            break;
        case MotionEvent.ACTION_MOVE: // 移动
            float xdis = Math.abs(x - this.activity.downX);
            float ydis = Math.abs(y - this.activity.downY);
            // From (100,100), a move to (105,112) hides the bars because y moved 12.
            if (xdis > 10 || ydis > 10) { // 有效滑动距离
                if (this.activity.barsVisible) {
                    this.activity.barsVisible = false;
                    this.activity.updateBarsVisibility();
                }
            }
            break;
        case MotionEvent.ACTION_UP: // 放开事件
            xdis = Math.abs(x - this.activity.downX);
            ydis = Math.abs(y - this.activity.downY);
            // Strictly under 10, so an up exactly 10 px away neither toggles nor hides.
            if (xdis < 10 && ydis < 10) { // 点击事件
                this.activity.barsVisible = !this.activity.barsVisible;
                this.activity.updateBarsVisibility();
            }
            break;
        default:
            break;
        }
        // Returning false leaves the event to the view, so it still scrolls and handles taps
        // itself.
        return false;
    }
}
