/*
 * Stand-in for the WeChat OpenSDK (under the project's package name): takes the answers that
 * IWXAPI.handleIntent reads from the intent WeChat opens the app with.
 */
package com.nortator.games.sdk.wechat.openapi;

import com.nortator.games.sdk.wechat.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    /**
     * WeChat's handler also has onReq(BaseReq).
     */
    void onResp(BaseResp resp);
}
