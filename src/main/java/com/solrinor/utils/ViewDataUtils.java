package com.solrinor.utils;

import android.content.Context;
import android.widget.Button;

/**
 * View helpers.
 */
public class ViewDataUtils {

    /**
     * Enables or disables a button; its background selector shows which.
     */
    public static void setButtonClickableStyle(Context context, Button button, boolean clickable) {
        button.setEnabled(clickable);
        button.setClickable(clickable);
    }
}
