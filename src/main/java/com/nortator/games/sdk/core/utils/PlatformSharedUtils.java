/*
 * Reads and writes three string values in one private SharedPreferences file, opened through the
 * application context on every call. Writes use apply, so they return before the value reaches
 * disk, while reads in the same process see it at once. The app config is stored as JSON text and
 * merged key by key on save.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK core's saved values: the app-config overrides and the server address set in
 * AppConfigDialog, and the generated device id.
 */
public class PlatformSharedUtils {

    private static final String NAME = "dl_sdk_core";

    private static final String APP_CONFIG = "app_config";
    private static final String SERVER_URL = "server_url";
    private static final String DEVICE_ID = "device_id";

    private static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getAppConfig(Context context) {
        return get(context).getString(APP_CONFIG, "");
    }

    /**
     * Sets the given overrides over the saved ones, which stay; "" clears them all.
     */
    public static void setAppConfig(Context context, String appConfig) {
        String before = getAppConfig(context);
        // Merging happens only when both texts are non-empty; otherwise the new text, even "",
        // replaces the saved one.
        if (!TextUtils.isEmpty(appConfig) && !TextUtils.isEmpty(before)) {
            try {
                JSONObject saved = new JSONObject(before);
                JSONObject update = new JSONObject(appConfig);
                Iterator<String> keys = update.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Example: saved {a:1,b:2} updated with {b:3} gives {a:1,b:3}; only top-level
                    // keys merge, so a nested object is replaced whole.
                    saved.put(key, update.get(key));
                }
                appConfig = saved.toString();
            } catch (JSONException e) {
                // If either text is not valid JSON the merge is dropped and the new text is saved
                // alone, losing the saved keys.
                PlatformLog.e("保存appconfig参数异常 : " + e.toString());
            }
        }
        get(context).edit().putString(APP_CONFIG, appConfig).apply();
    }

    public static String getServerUrl(Context context) {
        return get(context).getString(SERVER_URL, "");
    }

    public static void setServerUrl(Context context, String url) {
        get(context).edit().putString(SERVER_URL, url).apply();
    }

    // 清除设置的服务器地址, 恢复默认地址
    public static void setServerUrl(Context context) {
        get(context).edit().remove(SERVER_URL).apply();
    }

    public static String getDeviceId(Context context) {
        // Returns "" until an id has been saved.
        return get(context).getString(DEVICE_ID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        get(context).edit().putString(DEVICE_ID, deviceId).apply();
    }
}
