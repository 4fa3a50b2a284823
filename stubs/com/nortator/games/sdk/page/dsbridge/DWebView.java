/*
 * Stand-in for DSBridge's DWebView (bundled by the project under its own package): a WebView whose
 * page calls the Java objects added with addJavascriptObject. The page calls
 * _dsbridge.call(method, args, callbackId), method being "name" or "namespace.name" and args JSON
 * text. The object's @JavascriptInterface method name(Object args) answers at once with its return
 * value; name(Object args, CompletionHandler handler) answers later through the handler, which
 * runs window._dsbridgeAnswer(id, value) in the page on the main thread.
 */
package com.nortator.games.sdk.page.dsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    /** The file chooser of old WebViews (before Android 5), implemented by the chrome client. */
    public interface FileChooser {
        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);
    }

    private final Map<String, Object> javascriptObjects = new HashMap<String, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    private void answer(final String id, final String value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("window._dsbridgeAnswer(" + JSONObject.quote(id) + "," + JSONObject.quote(value) + ")", null);
            }
        });
    }

    public class Bridge {
        /**
         * DSBridge's own call takes the method name and one JSON text holding data and callback
         * id, hands the parsed data to the API method and returns a JSON object with code and
         * data; this one hands over the raw args text and returns plain text, or "" for an
         * asynchronous call, a missing method or a failure.
         */
        @JavascriptInterface
        public String call(String method, String args, final String callbackId) {
            int dot = method.lastIndexOf('.');
            Object object = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            if (object == null) {
                Log.e("DWebView", "no API object for " + method);
                return "";
            }
            try {
                for (Method m : object.getClass().getMethods()) {
                    if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    Class<?>[] types = m.getParameterTypes();
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        m.invoke(object, args, new CompletionHandler<String>() {
                            @Override
                            public void complete(String value) {
                                answer(callbackId, value);
                            }

                            @Override
                            public void complete(String value, String callId) {
                                answer(callId, value);
                            }
                        });
                        return "";
                    } else if (types.length == 1) {
                        Object value = m.invoke(object, args);
                        return value == null ? "" : String.valueOf(value);
                    }
                }
                Log.e("DWebView", "no @JavascriptInterface method " + method);
            } catch (Exception e) {
                Log.e("DWebView", "call " + method + " failed: " + e);
            }
            return "";
        }
    }
}
