/*
 * Writes page messages to the Android log under one fixed tag, at debug, info or error level.
 */
package com.nortator.games.sdk.page.utils;

import android.util.Log;

public class PageLog {
    private static final String TAG = "DLPage";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
