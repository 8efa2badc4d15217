/*
 * Imitates a four-way joystick: touches on the view are turned into start, direction-change and
 * finish callbacks to one listener, and a knob is drawn where the finger is.
 */
package com.kongqw.rockerlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the AndroidRocker library's RockerView, which no registry serves: a joystick that
 * reports when a drag starts, each change of its direction (four directions, each a quarter
 * centred on an axis) and its end. Only the members that the app calls are here.
 */
public class RockerView extends View {

    public enum CallBackMode {
        CALL_BACK_MODE_STATE_CHANGE
    }

    public enum DirectionMode {
        DIRECTION_4_ROTATE_45
    }

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnShakeListener listener;
    private Direction current = Direction.DIRECTION_CENTER;
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub ignores the callback mode and always reports only changes of direction, while the
     * library's view also has a mode that reports every move.
     */
    public void setCallBackMode(CallBackMode mode) {
    }

    /**
     * This stub ignores the direction mode and always splits into four quarters centred on the
     * axes.
     */
    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onStart();
                }
                // fall through: the press point already has a direction
            case MotionEvent.ACTION_MOVE:
                knobX = event.getX();
                knobY = event.getY();
                Direction direction = directionOf(knobX - cx, knobY - cy, Math.min(cx, cy) / 4);
                if (direction != current) {
                    current = direction;
                    if (listener != null) {
                        listener.direction(direction);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                current = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onFinish();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static Direction directionOf(float dx, float dy, float dead) {
        if (dx * dx + dy * dy < dead * dead) {
            return Direction.DIRECTION_CENTER;
        }
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_RIGHT;
        }
        return dy < 0 ? Direction.DIRECTION_UP : Direction.DIRECTION_DOWN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobX < 0 ? cy : knobY, r / 3, paint);
    }
}
