/*
 * Stand-in for the WeChat SDK wrapper (the WeChat SDK is not part of this project). Only init is
 * called; it only logs, as there is no SDK to start.
 */
package com.nortator.chinachess.wechat;

import android.app.Activity;
import android.util.Log;

public class WeChatSdkUtil {
    public static void init(Activity activity) {
        Log.i("WeChatSdkUtil", "init " + activity.getPackageName());
    }
}
