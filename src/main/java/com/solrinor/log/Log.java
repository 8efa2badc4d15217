/*
 * Forwards info, debug and error messages with their tag straight to android.util.Log, adding
 * nothing of its own.
 */
package com.solrinor.log;

/**
 * The app's log, written through android.util.Log.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
