/*
 * Stand-in for the studio's sign-in service: which login kinds the panel offers. The config
 * value dl_sdk_login_type lists them by number (0 guest, 1 account, 2 WeChat, 4 channel,
 * 5 webcast), e.g. "0,1,2"; unset, the service's own kinds 0, 1 and 2 are offered.
 */
package com.nortator.games.sdk.account.config;

import android.text.TextUtils;

import com.nortator.games.sdk.core.core.PlatformSdk;

import java.util.Arrays;

public class AccConfig {
    // True while a channel SDK signs in by itself (no channel SDK does here).
    public static boolean channelAutoLogin = false;
    // The login kind being used now (numbers as above).
    public static int nowLoginType = -1;

    public static boolean guestExists() {
        return exists(0);
    }

    public static boolean commonExists() {
        return exists(1);
    }

    public static boolean wechatExists() {
        return exists(2);
    }

    public static boolean channelExists() {
        return exists(4);
    }

    public static boolean webcastExists() {
        return exists(5);
    }

    private static boolean exists(int type) {
        String types = PlatformSdk.config().getConfigStringValue("dl_sdk_login_type");
        if (TextUtils.isEmpty(types)) {
            types = "0,1,2";
        }
        return Arrays.asList(types.split(",")).contains(String.valueOf(type));
    }
}
