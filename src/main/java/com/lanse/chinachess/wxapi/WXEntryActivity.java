/*
 * Receives WeChat's answer to a login request, sorts it into success with its code, cancel or
 * failure, and passes it by reflection to a static method of WeChatPlugin. onCreate hands the
 * launching intent to the API with this activity as the handler, then finishes at once.
 */
package com.lanse.chinachess.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.wechat.modelbase.BaseResp;
import com.nortator.games.sdk.wechat.modelmsg.SendAuth;
import com.nortator.games.sdk.wechat.openapi.IWXAPIEventHandler;
import com.nortator.games.sdk.wechat.openapi.WXAPIFactory;

import java.lang.reflect.Method;

/**
 * The activity that WeChat opens with its answer to the app's request. It hands the answer to
 * the login request on to WeChatPlugin and closes; it shows nothing of its own.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, PlatformSdk.config().weChatAppId(), true).handleIntent(getIntent(), this);
        // finish follows handleIntent directly, so the activity closes whether or not the intent
        // held an answer.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any type other than a login answer are dropped without calling the plugin.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            callPlugin("loginSuccess", ((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callPlugin("loginCancel");
        } else {
            // Every error code other than success and user cancel counts as a failure.
            callPlugin("loginFailed");
        }
    }

    // WeChatPlugin and its answer methods are private to their package, so they are reached by
    // reflection, as the sign-in service's WeChat plugin reaches its login.
    private static void callPlugin(String name, String... code) {
        try {
            Class<?> plugin = Class.forName("com.nortator.games.sdk.wechatlogin.WeChatPlugin");
            // With no code the method is looked up without parameters, with one it must take a
            // single String: callPlugin("loginSuccess", c) finds loginSuccess(String) and invokes
            // it with c. The null receiver means the methods must be static.
            Method method = code.length == 0 ? plugin.getDeclaredMethod(name) : plugin.getDeclaredMethod(name, String.class);
            method.setAccessible(true);
            method.invoke(null, (Object[]) code);
        } catch (Exception e) {
            // Any failure, from a missing class to an exception thrown inside the plugin, is only
            // logged, so the plugin then hears nothing of this answer.
            AccLog.e("WXEntryActivity->微信登录模块调用失败: " + e.toString());
        }
    }
}
