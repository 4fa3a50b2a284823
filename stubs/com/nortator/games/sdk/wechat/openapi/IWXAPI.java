/*
 * Stand-in for the WeChat OpenSDK (under the project's package name): the API object.
 */
package com.nortator.games.sdk.wechat.openapi;

import android.content.Intent;

import com.nortator.games.sdk.wechat.modelmsg.SendAuth;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * WeChat's sendReq takes any BaseReq.
     */
    boolean sendReq(SendAuth.Req req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
