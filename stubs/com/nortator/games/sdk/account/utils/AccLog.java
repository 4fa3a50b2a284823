/*
 * Stand-in for the studio's sign-in service: its log lines.
 */
package com.nortator.games.sdk.account.utils;

import android.util.Log;

public class AccLog {
    private static final String TAG = "DLAccount";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void ee(String msg) {
        Log.e(TAG, msg);
    }
}
