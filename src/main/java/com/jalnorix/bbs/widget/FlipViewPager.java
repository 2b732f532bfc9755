/*
 * ViewPager that keeps horizontal drags for itself and hands vertical drags to its parent. Each
 * event first goes to the normal ViewPager dispatch, and then the parent's interception is
 * adjusted. On ACTION_DOWN the parent is asked not to intercept. When a move's vertical delta
 * exceeds its horizontal one, touchToParent becomes true and the parent may intercept for the rest
 * of the gesture. Up and cancel reset the flag for the next gesture.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 垂直方向的滑动交给父控件处理，水平方向的滑动由自身处理 */
public class FlipViewPager extends ViewPager {
    private float currentX;
    private float currentY;
    private float moveX;
    private float moveY;
    private boolean touchToParent = false; // 是否让父控件捕获事件


    public FlipViewPager(Context context) {
        super(context);
    }

    public FlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager handles the event before the intercept policy changes, and its result is
        // returned unchanged.
        boolean flag = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 保存起点
                currentY = ev.getY();
                currentX = ev.getX();
                if (!touchToParent) {
                    // 让父控件不拦截事件,让子控件去处理
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the gesture start, because
                // the saved point is updated on every move; for example, down at (0,0) and a move
                // to (3,10) gives 10 > 3, so the parent takes over.
                moveY = ev.getY() - currentY;
                moveX = ev.getX() - currentX;
                if (Math.abs(moveY) > Math.abs(moveX)) {
                    // 垂直滑动，交给父控件
                    touchToParent = true;
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                currentY = ev.getY();
                currentX = ev.getX();
                // Once touchToParent is set it stays true until up or cancel, so a later
                // horizontal move does not take the gesture back.
                if (!touchToParent) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!touchToParent) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Cleared so that the next gesture starts with the pager in control.
                touchToParent = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                // 继续让父控件处理事件
                if (!touchToParent) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
                touchToParent = false;
                break;
        }
        return flag;
    }
}
