/*
 * Gives static access to the config singleton and one shared DLLauncher, guesses from build
 * properties whether the device is an emulator, and keeps at most one loading dialog in a static
 * field shared by showLoading and dismissLoading.
 */
package com.nortator.games.sdk.core.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.launcher.DLLauncher;

/**
 * Facade over the SDK core's shared parts: the config, the launcher, the emulator check and a
 * loading dialog.
 */
public class PlatformSdk {

    /**
     * Created once when the class loads, so every caller gets the same launcher.
     */
    private static final DLLauncher launcher = new DLLauncher();

    private static ProgressDialog loadingDialog;

    public static ConfigImpl config() {
        return ConfigImpl.getInstance();
    }

    public static DLLauncher launcher() {
        return launcher;
    }

    // 判断是否是模拟器
    public static boolean isEmulator(Context context) {
        // True when any one build string matches a known emulator pattern, fingerprint, model,
        // maker, brand with device, product or hardware; hardware "ranchu" alone is enough.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    // 显示加载框
    public static void showLoading(Activity activity) {
        // Any earlier dialog is closed first, so two calls never leave two dialogs open.
        dismissLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    // 关闭加载框
    public static void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}
