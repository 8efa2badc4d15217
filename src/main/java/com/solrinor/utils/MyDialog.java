/*
 * Builds and shows an AlertDialog with a message and two buttons, and forwards each click to a
 * Dialog2Listener. Because the dialog is not cancelable, back presses and taps outside do not
 * close it. Pressing a button closes it, so the listener gets leftOnclick or rightOnclick,
 * followed by dismiss.
 */
package com.solrinor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button question dialogs.
 */
public class MyDialog {

    /**
     * Left means the negative button and right the positive one. dismiss follows whichever was
     * pressed.
     */
    public interface Dialog2Listener {
        void rightOnclick();

        void leftOnclick();

        void dismiss();
    }

    /**
     * A dialog that only its buttons close.
     */
    public static void dialog2BtnNoClose(Context context, String msg, String leftBtn, String rightBtn, final Dialog2Listener listener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.leftOnclick();
                    }
                })
                .setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.rightOnclick();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This fires on every close, so work that must run after either button
                        // belongs here.
                        listener.dismiss();
                    }
                })
                .show();
    }
}
