/*
 * Reads and writes strings in one private SharedPreferences file, reached through the application
 * instance. A missing key reads as "". Writes use commit, which saves before it returns.
 */
package com.solrinor.utils;

import android.content.Context;

import com.solrinor.BaseApplication;

/**
 * Plain-text key/value store of the app.
 */
public class SpUtil {

    private static final String FILE = "solrinor_sp";

    public static String getShareData(String key) {
        return BaseApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putShareData(String key, String value) {
        BaseApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
