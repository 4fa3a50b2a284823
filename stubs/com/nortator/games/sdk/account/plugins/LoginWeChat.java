/*
 * Stand-in for the studio's sign-in service: its WeChat login plugin. It hands login and the
 * WeChat info sync to the project's WeChatPlugin (package-private, private statics), which it
 * initialises once, first. ConfigImpl.loginPlatform tells WeChatNetwork which of the two the
 * WeChat answer is for (1 login, 3 sync).
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;

import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.config.ConfigImpl;

import java.lang.reflect.Method;

public class LoginWeChat {
    private static boolean initDone = false;

    public static void login(Activity activity) {
        ConfigImpl.loginPlatform = 1;
        callPlugin(activity);
    }

    public static void syncData(Activity activity) {
        ConfigImpl.loginPlatform = 3;
        callPlugin(activity);
    }

    private static void callPlugin(Activity activity) {
        try {
            Class<?> plugin = Class.forName("com.nortator.games.sdk.wechatlogin.WeChatPlugin");
            if (!initDone) {
                Method init = plugin.getDeclaredMethod("init", Activity.class);
                init.setAccessible(true);
                init.invoke(null, activity);
                initDone = true;
            }
            Method login = plugin.getDeclaredMethod("login", Activity.class);
            login.setAccessible(true);
            login.invoke(null, activity);
        } catch (Exception e) {
            AccLog.e("LoginWeChat->微信登录模块调用失败: " + e.toString());
        }
    }
}
