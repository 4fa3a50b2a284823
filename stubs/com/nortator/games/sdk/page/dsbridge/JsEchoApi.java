/*
 * Stand-in for DSBridge's echo API object (bundled by the project under its own package): the page
 * can test the bridge with echo.syn (answers at once) and echo.asyn (answers through the handler).
 */
package com.nortator.games.sdk.page.dsbridge;

import android.webkit.JavascriptInterface;

public class JsEchoApi {

    @JavascriptInterface
    public Object syn(Object args) {
        return args;
    }

    @JavascriptInterface
    public void asyn(Object args, CompletionHandler<String> handler) {
        handler.complete(String.valueOf(args));
    }
}
