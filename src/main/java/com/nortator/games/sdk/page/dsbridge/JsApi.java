/*
 * Entry point of the JavaScript bridge. It parses the page's single call object and passes the
 * method name, the inner JSON and the callId to DLPageLayout together with the handler used to
 * answer.
 */
package com.nortator.games.sdk.page.dsbridge;

import android.webkit.JavascriptInterface;

import com.nortator.games.sdk.page.utils.PageLog;
import com.nortator.games.sdk.page.view.DLPageLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's API object (no namespace). The page calls callBridge with
 * {"method": the bridge method's name, "json": that call's JSON, "callId": the page's call id};
 * the answer comes back through the handler.
 */
public class JsApi {

    @JavascriptInterface
    public void callBridge(Object args, CompletionHandler<String> handler) {
        try {
            // optString returns an empty string for a missing key, so an absent method, json or
            // callId reaches DLPageLayout as "".
            JSONObject call = new JSONObject(String.valueOf(args));
            DLPageLayout.callBridge(call.optString("method"), call.optString("json"), call.optString("callId"), handler);
        } catch (JSONException jsonException) {
            // When args is not a JSON object, the call is only logged and the handler is never
            // completed, so the page gets no answer.
            PageLog.e("JsApi.callBridge() 参数异常: " + jsonException.toString());
        }
    }
}
