package com.solrinor.utils;

import android.content.Context;

/**
 * Screen width in pixels, read through the context set last.
 */
public class MyTool {

    public static Context context;

    public static int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
