package com.solrinor.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new one replaces the one on screen.
 */
public class ToastAlone {

    private static Toast toast;

    public static void showToast(Activity activity, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(activity.getApplicationContext(), text, duration);
        toast.show();
    }

    public static void showBigToast(Activity activity, String text) {
        showToast(activity, text, Toast.LENGTH_LONG);
    }

    public static void showBigToast(Activity activity, int resId) {
        showBigToast(activity, activity.getString(resId));
    }
}
