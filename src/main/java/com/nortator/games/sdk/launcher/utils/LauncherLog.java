/*
 * Writes launcher messages to the Android log under one fixed tag, at info or error level.
 */
package com.nortator.games.sdk.launcher.utils;

import android.util.Log;

public class LauncherLog {
    private static final String TAG = "DLLauncher";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
