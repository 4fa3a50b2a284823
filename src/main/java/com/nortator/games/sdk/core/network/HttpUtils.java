/*
 * Network helpers for SDK requests: whether a network is connected, the header naming
 * AES-encrypted parameters, and in-place decryption of named fields in a JSON response.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.nortator.games.sdk.core.utils.AESUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    // 请求头中列出以AES加密传输的参数名
    public static final String ENCODE_HEADER = "encode";

    // 是否有可用网络
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            // No context or no connectivity service counts as offline.
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 请求头: 告知服务器哪些参数是AES加密的
    public static Map<String, Object> setEncodeHeaders(String... keys) {
        Map<String, Object> headers = new HashMap<>();
        // Keys are comma-joined: ("a", "b") gives encode "a,b", and no keys give "".
        headers.put(ENCODE_HEADER, TextUtils.join(",", keys));
        return headers;
    }

    /**
     * Replaces each named top-level value with its AES-decoded text. A value that does not decode
     * throws, so the caller can fall back to the raw response.
     */
    public static JSONObject DecryptJson(JSONObject jsonObject, ArrayList<String> parameterList) throws JSONException {
        // The object passed in is changed in place and also returned.
        for (String key : parameterList) {
            if (!jsonObject.has(key)) {
                continue;
            }
            String value = jsonObject.getString(key);
            String decoded = AESUtils.decode(value);
            // An empty value decodes to "" and is kept; only a non-empty value decoding to ""
            // fails. Keys already replaced stay replaced when a later key throws.
            if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(decoded)) {
                throw new JSONException("解密失败 : " + key);
            }
            jsonObject.put(key, decoded);
        }
        return jsonObject;
    }
}
