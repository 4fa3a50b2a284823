/*
 * Stand-in for the studio's sign-in service: what it keeps between runs (last login type,
 * token, user id).
 */
package com.nortator.games.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AccSharedUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dl_sdk_account", Context.MODE_PRIVATE);
    }

    // -1: nobody has signed in on this device yet.
    public static int getLoginType(Context context) {
        return prefs(context).getInt("LOGIN_TYPE", -1);
    }

    public static void setLoginType(Context context, int type) {
        prefs(context).edit().putInt("LOGIN_TYPE", type).apply();
    }

    public static String getSdkToken(Context context) {
        return prefs(context).getString("SDK_TOKEN", "");
    }

    public static void setSdkToken(Context context, String token) {
        prefs(context).edit().putString("SDK_TOKEN", token).apply();
    }

    public static String getLoginUid(Context context) {
        return prefs(context).getString("USER_ID", "");
    }

    public static void setLoginUid(Context context, String uid) {
        prefs(context).edit().putString("USER_ID", uid).apply();
    }
}
