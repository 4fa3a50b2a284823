/*
 * Stand-in for the studio's sign-in service: the app info it sends along with a login.
 */
package com.nortator.games.sdk.account.utils;

import android.os.Build;

import com.nortator.games.sdk.core.core.PlatformSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class BiUtils {
    private static final BiUtils INSTANCE = new BiUtils();

    public static BiUtils getInstance() {
        return INSTANCE;
    }

    public String getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameid", PlatformSdk.config().gameId());
            json.put("channel", PlatformSdk.config().channel());
            json.put("version", PlatformSdk.config().getVersionName());
            json.put("deviceid", PlatformSdk.config().deviceId());
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            AccLog.e("BiUtils->" + e.toString());
        }
        return json.toString();
    }
}
