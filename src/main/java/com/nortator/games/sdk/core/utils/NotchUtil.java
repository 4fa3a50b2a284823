/*
 * Two independent window helpers, both doing nothing for a null window: immersive full screen
 * through system UI flags, and short-edge cutout layout from Android 9.
 */
package com.nortator.games.sdk.core.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen window helpers: hide the navigation bar, and lay out into a display cutout (notch).
 */
public class NotchUtil {

    // 隐藏虚拟按键, 并且全屏
    public static void hideBottomUIMenu(Window window) {
        if (window == null) {
            return;
        }
        // The LAYOUT flags lay content out as if the bars were hidden, so it does not jump when
        // they show; STICKY lets a swipe show the bars briefly before they hide again.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Android P 及以上: 内容延伸到刘海区域
    public static void setAndroidP(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // SHORT_EDGES draws into a cutout on the screen's short edges in both orientations.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }
}
