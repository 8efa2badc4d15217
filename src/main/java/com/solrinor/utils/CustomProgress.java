/*
 * Shows at most one progress dialog at a time, through a static field that open and close share.
 */
package com.solrinor.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "please wait" dialog of the app.
 */
public class CustomProgress {

    private static ProgressDialog dialog;

    public static void openprogress(Context context, String message) {
        // Any dialog already shown is closed first, so repeated opens leave only one.
        closeprogress();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void closeprogress() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismiss throws, so the next close does nothing.
            dialog = null;
        }
    }
}
