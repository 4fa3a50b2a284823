/*
 * Stand-in for the WeChat OpenSDK (under the project's package name): the authorisation
 * request.
 */
package com.nortator.games.sdk.wechat.modelmsg;

public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
