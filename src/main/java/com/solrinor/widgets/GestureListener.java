/*
 * Serves both as the view's touch listener and as the callback of its own GestureDetector. Each
 * touch event goes to the detector, which calls onFling back. onFling picks the dominant axis and
 * calls one of four hooks, which subclasses override and which return false here. A fling that
 * moves less than 100 pixels along its dominant axis calls no hook.
 */
package com.solrinor.widgets;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns flings on a view into left(), right(), up() and down() calls.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private static final int MIN_DISTANCE = 100;
    private final GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Ties go to the horizontal axis, so dx -120 with dy 120 calls left().
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx <= -MIN_DISTANCE) {
                return left();
            } else if (dx >= MIN_DISTANCE) {
                return right();
            }
        } else if (dy <= -MIN_DISTANCE) {
            return up();
        } else if (dy >= MIN_DISTANCE) {
            return down();
        }
        // Also reached when the fling is long enough on neither axis, so the event counts as not
        // handled.
        return false;
    }

    public boolean left() {
        return false;
    }

    public boolean right() {
        return false;
    }

    public boolean up() {
        return false;
    }

    public boolean down() {
        return false;
    }
}
