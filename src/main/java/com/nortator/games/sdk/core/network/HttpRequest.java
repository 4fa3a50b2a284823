/*
 * Sends one HTTP GET or POST per call on a new thread through HttpURLConnection, with a form or
 * JSON body and the option's headers, then posts the outcome to the main thread. Every request
 * ends in exactly one of onSuccess or onFailed, followed by onFinish, whether the server answered
 * or an exception was thrown. The base address is the one saved in PlatformSharedUtils when set,
 * else a built-in default.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP requests to the studio's servers (and others): the request runs on a worker thread and the
 * callback is answered on the main thread.
 */
public class HttpRequest {

    // 默认的SDK服务器地址
    private static final String DEFAULT_URL = "https://sdk.gamestudio.example/__enc";

    /**
     * Used for both connecting and reading, in milliseconds, so each phase fails after at most 15
     * s.
     */
    private static final int TIMEOUT = 15000;

    private static HttpRequest instance;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpRequest() {
    }

    /**
     * Synchronized so threads calling at once still share one instance.
     */
    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    // 服务器地址: AppConfigDialog中设置过的地址,否则为默认地址
    public String getBaseUrl(Context context) {
        if (context != null) {
            String url = PlatformSharedUtils.getServerUrl(context);
            // An empty saved address counts as unset, so removing it returns to the default.
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return DEFAULT_URL;
    }

    public String getBaseUrl() {
        // If ResourcesUtil's context is null, the default address is returned.
        return getBaseUrl(ResourcesUtil.getContext());
    }

    // POST 表单请求
    public void request(HttpOption option, HashMap<String, Object> params, HttpRequestCallback callback) {
        // Shorthand for a POST with a form-encoded body.
        request(false, false, option, params, callback);
    }

    /**
     * @param isGet  true: 参数拼接在地址后的GET请求; false: POST请求
     * @param isJson POST时参数以JSON发送,否则以表单发送
     */
    public void request(final boolean isGet, final boolean isJson, final HttpOption option,
                        final HashMap<String, Object> params, final HttpRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The body is built before connecting: a JSON object, where null params give
                    // {}, or a form string, where null gives "".
                    String body = isJson ? new JSONObject(params == null ? new HashMap<String, Object>() : params).toString()
                            : encodeParams(params);
                    String url = option.getUrl();
                    if (isGet && !TextUtils.isEmpty(body)) {
                        // Example: url "a?x=1" with body "k=v" becomes "a?x=1&k=v", and "a"
                        // becomes "a?k=v"; an empty body leaves the url as is.
                        url = url + (url.contains("?") ? "&" : "?") + body;
                    }
                    PlatformLog.d("请求地址 : " + url);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod(isGet ? "GET" : "POST");
                    Map<String, Object> headers = option.getHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, Object> entry : headers.entrySet()) {
                            // Values of any type are sent as their String.valueOf text, so a null
                            // value is sent as the text null.
                            connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    if (!isGet) {
                        connection.setDoOutput(true);
                        // Set after the caller's headers, so this Content-Type overrides any the
                        // caller passed.
                        connection.setRequestProperty("Content-Type", isJson
                                ? "application/json; charset=UTF-8"
                                : "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    final int code = connection.getResponseCode();
                    // For 400 and above the body is in the error stream, which may be null; read
                    // turns null into "".
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    final String result = read(in);
                    PlatformLog.d("请求结果 : " + code + " " + result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only 200 is a success; any other status, e.g. 201 or 404, goes to
                            // onFailed with the HTTP status as its code.
                            if (code == HttpURLConnection.HTTP_OK) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailed(code, ErrorResult.NETWORK_EXCEPTION.getMessage());
                            }
                            callback.onFinish();
                        }
                    });
                } catch (Exception e) {
                    PlatformLog.e("请求异常 : " + e.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Thrown errors report -3, the NETWORK_EXCEPTION code, while HTTP
                            // failures report the positive status, so the sign tells them apart.
                            callback.onFailed(ErrorResult.NETWORK_EXCEPTION.getCode(), ErrorResult.NETWORK_EXCEPTION.getMessage());
                            callback.onFinish();
                        }
                    });
                } finally {
                    if (connection != null) {
                        // Runs on the worker thread after the result is posted, whether or not the
                        // request failed.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static String encodeParams(HashMap<String, Object> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // An ampersand goes before every pair but the first.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws Exception {
        // A null stream, as from an error response without a body, reads as "".
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // All bytes are gathered before decoding, so a UTF-8 character split across two reads
        // stays whole.
        return out.toString("UTF-8");
    }
}
