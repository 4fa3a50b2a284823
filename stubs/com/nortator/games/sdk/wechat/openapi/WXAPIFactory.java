/*
 * Stand-in for the WeChat OpenSDK (under the project's package name). WeChat counts as
 * installed only when the PackageManager knows com.tencent.mm; a request is handed to no real
 * WeChat, so sendReq reports it unsent. The answer to an authorisation request comes in the
 * intent that opens the app's WXEntryActivity, in this stand-in's form: the int extra
 * "wechat_err_code" (0 OK, -2 cancelled by the user, any other value an error) and the string
 * extras "wechat_auth_code" and "wechat_auth_state"; handleIntent hands it to the handler as a
 * SendAuth.Resp and returns false for an intent without "wechat_err_code".
 */
package com.nortator.games.sdk.wechat.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.nortator.games.sdk.wechat.modelmsg.SendAuth;

public class WXAPIFactory {
    /**
     * appId and checkSignature are ignored here, unlike WeChat's factory.
     */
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
                // Always false: no request reaches WeChat, whose SDK opens WeChat and reports
                // whether the request was sent.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wechat_err_code")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("wechat_err_code", 0);
                resp.code = intent.getStringExtra("wechat_auth_code");
                resp.state = intent.getStringExtra("wechat_auth_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
