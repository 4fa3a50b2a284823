/*
 * Stand-in for the Tencent X5 web engine wrapper (X5 is not part of this project). Only init is
 * called, from a worker thread; it only logs, as the system WebView needs no start.
 */
package com.nortator.sdk.x5;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class X5WebViewUtil {
    public static void init(Activity activity, FrameLayout frameLayout) {
        Log.i("X5WebViewUtil", "init: the system WebView is used");
    }
}
