/*
 * Converts between px and dp using the display density, and reads the full display height in px
 * for sizing ad slots.
 */
package com.nortator.sdk.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Size helpers for the ad views. px2dip and dp2px drop the fraction: 1040 px at density 3 gives
 * 346 dp.
 */
public class UIUtils {
    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so a round trip can lose pixels: 1040 px becomes 346 dp, and dp2px
        // turns that back into 1038 px.
        return (int) (pxValue / density);
    }

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density);
    }

    /**
     * The full screen height in px, system bars included.
     */
    public static int getRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
