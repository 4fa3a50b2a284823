/*
 * Stand-in for the app-store channel SDK wrapper (the channel SDK is not part of this project).
 * It has no store behind it: user info is only logged, a payment is never made (it answers
 * unpaid), and quitting closes the game activity.
 */
package com.nortator.sdk.channel;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class ChannelSdkUtil {
    private static final String TAG = "ChannelSdkUtil";
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
        Log.i(TAG, "init");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void destroy() {
        mActivity = null;
    }

    /** The channel's quit: closes the game activity. */
    public static void doSdkQuit() {
        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    public static void doSdkSubmitUserInfo() {
        Log.i(TAG, "submit user info: no channel store");
    }

    /** No store: the order is not paid, and the player is told so. */
    public static void doSdkPay(String orderId, String productId, int amount, String productName, String extra, String notifyUrl) {
        Log.i(TAG, "pay " + productId + " x" + amount + ": unpaid");
        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
