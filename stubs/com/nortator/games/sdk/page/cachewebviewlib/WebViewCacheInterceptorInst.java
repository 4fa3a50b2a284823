/*
 * Stand-in for the web cache library (bundled by the project under its own package): no cache,
 * every request passes through to the WebView's own loading.
 */
package com.nortator.games.sdk.page.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewCacheInterceptorInst {
    private static WebViewCacheInterceptorInst instance;

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        // Always null: WebView loads everything itself, where the cache library can answer from
        // cache.
        return null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
