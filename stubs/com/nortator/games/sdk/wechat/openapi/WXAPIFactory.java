/*
 * Stand-in for the WeChat OpenSDK (under the project's package name). WeChat counts as
 * installed only when the PackageManager knows com.tencent.mm; a request is handed to no real
 * WeChat, so sendReq reports it unsent.
 */
package com.nortator.games.sdk.wechat.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nortator.games.sdk.wechat.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                return false;
            }
        };
    }
}
