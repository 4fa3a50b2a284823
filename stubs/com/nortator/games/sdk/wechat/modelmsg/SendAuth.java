/*
 * Stand-in for the WeChat OpenSDK (under the project's package name): the authorisation
 * request and its answer.
 */
package com.nortator.games.sdk.wechat.modelmsg;

import com.nortator.games.sdk.wechat.modelbase.BaseResp;

public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }

    /**
     * WeChat's Resp also carries lang, country, url.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
