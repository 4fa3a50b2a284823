/*
 * Stand-in for the Baidu ad SDK's banner listener AdViewListener (the ad SDK is not part of this
 * project).
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
