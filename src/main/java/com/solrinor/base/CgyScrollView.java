package com.solrinor.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The frame of one video window; its background marks the window that the controls act on.
 */
public class CgyScrollView extends RelativeLayout {

    public CgyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
