/*
 * Stand-in for the UMeng analytics wrapper (the UMeng SDK is not part of this project). It keeps
 * the app's analytics id and logs the session's start, pauses, resumes and end.
 */
package com.nortator.sdk.umeng;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class UMengUtil {
    private static final String TAG = "UMengUtil";
    private static String umid = "";

    /** Loads the analytics id kept for this install, making one on the first run. */
    public static void init(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("umeng_stand_in", Activity.MODE_PRIVATE);
        umid = sp.getString("umid", "");
        if (umid.isEmpty()) {
            umid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("umid", umid).apply();
        }
        Log.i(TAG, "init umid=" + umid);
    }

    public static void onResume() {
        Log.i(TAG, "session resume");
    }

    public static void onPause() {
        Log.i(TAG, "session pause");
    }

    public static void onFinish() {
        Log.i(TAG, "session end");
    }

    /** The analytics id, "" before init. */
    public static String getUMID() {
        return umid;
    }
}
