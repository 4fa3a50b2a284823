/*
 * Stand-in for the Pangle ad SDK's entry point TTVfSdk. Init always succeeds: the manager is ready
 * at once and the success callback follows on the main thread, as an SDK answers after starting.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTVfSdk {
    private static TTVfManager sManager;
    private static TTVfConfig sConfig;
    private static boolean sInitSuccess = false;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTVfConfig config, final InitCallback callback) {
        sConfig = config;
        if (sManager == null) {
            sManager = new TTVfManager(context.getApplicationContext());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Reached on every init call, with no check of the config or app id, so fail is
                // never called; the real SDK calls fail when it cannot start.
                sInitSuccess = true;
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    /** The manager, once init has been called; null before. */
    public static TTVfManager getVfManager() {
        return sManager;
    }

    public static void updateAdConfig(TTVfConfig config) {
        sConfig = config;
    }
}
