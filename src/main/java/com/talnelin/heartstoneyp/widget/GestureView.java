/*
 * Frame layout that, while enabled and given a listener, takes touch streams from its children and
 * feeds them to a GestureDetector. The detector's callbacks become simple listener events: a down
 * with its position, a tap, a release, and scrolls reduced to one of four directions with a pixel
 * distance. Flings, long presses and show-press events are ignored.
 */
package com.talnelin.heartstoneyp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GestureView extends FrameLayout implements GestureDetector.OnGestureListener {
    public static final int DIRECTION_DOWN = 4;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    private boolean enable = false;
    private OnGestureEvent gestureEvent = null;
    private GestureDetector gestureDetector;
    /**
     * Minimum movement, 32 density-independent pixels, that one axis must exceed while the other
     * stays below it; at density 2 both are 64 px.
     */
    private int thresholdX;
    private int thresholdY;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = context.getResources().getDisplayMetrics().density;
        this.thresholdX = (int) (density * 32);
        this.thresholdY = (int) (density * 32);
        this.gestureDetector = new GestureDetector(getContext(), this);
    }

    public void disable() {
        this.enable = false;
    }

    public void enable() {
        this.enable = true;
    }

    public boolean onDown(MotionEvent e) {
        // Only reached with a listener set, since events reach the detector only through the
        // checked intercept path.
        return this.gestureEvent.onDown((int)e.getX(), (int)e.getY());
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (enable && gestureEvent != null) {
            // Release is reported before the detector runs, so the listener hears it even when no
            // tap or scroll follows.
            if (ev.getAction()==MotionEvent.ACTION_UP) {
                gestureEvent.onUp();
            }
            // A true result here intercepts the gesture, so its remaining events go to
            // onTouchEvent instead of the children.
            result = gestureDetector.onTouchEvent(ev);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once intercepted, or with no child taking it, the rest of the gesture arrives here.
        return ev.getAction() == MotionEvent.ACTION_DOWN ? enable && gestureEvent != null : onInterceptTouchEvent(ev);
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        int direction = 0;
        float distance = 0;
        if (gestureEvent!=null) {
            // The detector's distance is previous minus current position, so a positive distanceX
            // means the finger moved left. Example at density 2: distanceX 80 and distanceY 10
            // give DIRECTION_LEFT with distance 80. If both axes pass their thresholds, no
            // direction is chosen and false is returned.
            if (Math.abs(distanceY) < thresholdY && Math.abs(distanceX) > thresholdX) {
                distance = Math.abs(distanceX);
                direction = distanceX > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
            } else if (Math.abs(distanceX) < thresholdX && Math.abs(distanceY) > thresholdY) {
                distance = Math.abs(distanceY);
                direction = distanceY > 0 ? DIRECTION_UP : DIRECTION_DOWN;
            }
        }
        return direction>0?gestureEvent.onScroll(direction, (int)distance):false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return gestureEvent.onClick();
    }

    public void setOnGestureEvent(OnGestureEvent event) {
        this.gestureEvent = event;
    }

    public interface OnGestureEvent {
        public boolean onClick();
        public boolean onDown(int x, int y);
        public boolean onScroll(int direction, int distance);
        public boolean onUp();
    }
}
