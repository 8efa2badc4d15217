package com.solrinor.activity.camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the panorama renderer, which can't be had: it keeps the latest frame, the display
 * mode (fisheye, cylinder, flat) and the pan offset, and shows the frame as it is.
 */
public class DrawImage {

    static final int BALL = 0;
    static final int CYLINDER = 1;
    static final int FLAT = 2;

    private volatile Bitmap bitmap;
    int mode = BALL;
    int offsetX;
    int offsetY;

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void ball() {
        mode = BALL;
    }

    public void cylinder() {
        mode = CYLINDER;
    }

    public void flat() {
        mode = FLAT;
    }

    void scrollBy(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }
}
