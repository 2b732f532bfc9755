/*
 * LinearLayout that passes its own touch events to a GestureDetector and, on a single tap, reports
 * the first direct child whose hit rectangle contains the tap.
 */
package com.jalnorix.bbs.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class HitChildLinearLayout extends LinearLayout {
    GestureDetector gestureDetector;
    OnChildClickListener listener;

    public HitChildLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, createGestureListener());
    }

    private GestureDetector.OnGestureListener createGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event lets the detector receive the rest of the
                // gesture, which it needs in order to recognise a tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int evx = (int) e.getX();
                int evy = (int) e.getY();
                Rect childRect = new Rect();
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    // Hit rectangles are in this layout's coordinates, the same space as the
                    // event's x and y, and the first child in order that contains the point wins.
                    child.getHitRect(childRect);
                    if (childRect.contains(evx, evy) && listener != null) {
                        listener.onChildClick(child);
                        return true;
                    }
                }
                // This is reached when no child contains the point or no listener is set, so no
                // callback is made.
                return super.onSingleTapUp(e);
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is only called for touches that no child consumed; the detector's result decides
        // whether the layout keeps the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(View v);
    }
}
