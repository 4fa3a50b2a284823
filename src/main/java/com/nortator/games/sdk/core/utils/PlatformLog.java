/*
 * Thin wrappers that write debug, info and error lines to the Android log under one fixed tag.
 */
package com.nortator.games.sdk.core.utils;

import android.util.Log;

public class PlatformLog {

    private static final String TAG = "PlatformSdk";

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
