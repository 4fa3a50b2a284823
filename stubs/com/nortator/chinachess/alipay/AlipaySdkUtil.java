/*
 * Stand-in for the Alipay SDK wrapper (the Alipay SDK is not part of this project). Only init is
 * called; it only logs, as there is no SDK to start.
 */
package com.nortator.chinachess.alipay;

import android.app.Activity;
import android.util.Log;

public class AlipaySdkUtil {
    public static void init(Activity activity) {
        Log.i("AlipaySdkUtil", "init " + activity.getPackageName());
    }
}
