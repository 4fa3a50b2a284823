/*
 * Gives lazy single access to the core, forwards config to ConfigImpl's shared instance, and ends
 * the game.
 */
package com.nortator.games.sdk.core;

import android.app.Activity;

import com.nortator.games.sdk.core.config.ConfigImpl;

/**
 * The SDK core's entry point: the shared config and the way out of the game.
 */
public class DLCore {

    private static DLCore instance;

    private DLCore() {
    }

    public static DLCore sharedInstance() {
        if (instance == null) {
            instance = new DLCore();
        }
        return instance;
    }

    public static ConfigImpl config() {
        return ConfigImpl.getInstance();
    }

    // 退出游戏: 关闭当前页面并结束进程
    public void exit(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        // The process is killed even when activity is null, so no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
