/*
 * Stand-in for the WeChat OpenSDK (under the project's package name): the base of WeChat's
 * answer to a request, with its error code.
 */
package com.nortator.games.sdk.wechat.modelbase;

public abstract class BaseResp {
    public int errCode;

    /**
     * WeChat's ErrCode has further codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
