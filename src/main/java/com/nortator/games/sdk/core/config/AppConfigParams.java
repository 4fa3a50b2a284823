/*
 * Builds the SDK's app configuration by decrypting the bundled default config into JSON, then
 * overlaying any key-value overrides saved in shared preferences, so a saved value replaces the
 * default for the same key. The merged JSON is then turned into a map and into named fields, which
 * the getters return. Every field is static, so constructing a new instance re-reads storage and
 * changes what all existing instances report. The instance itself holds no state.
 */
package com.nortator.games.sdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.nortator.games.sdk.core.utils.JsonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.XxteaUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AppConfigParams {

    /**
     * Starts empty and is replaced only after the decrypted text parses; if decryption or parsing
     * throws, the previous JSON is kept and only the error is logged.
     */
    private static JSONObject json = new JSONObject();

    /**
     * Stays null until a construction reaches the conversion step with non-empty JSON, so callers
     * of getHashMap must handle null.
     */
    private static HashMap<String, Object> hashMap;

    private static String channel = "";

    private static String channelGroup = "";

    private static String gameId = "";

    private static String bizId = "";

    private static String weChatAppId = "";
    private static String weChatAppSecret = "";

    private static String versionName = "";
    private static String versionCode = "";


    private static String UdeskDomain = "";
    private static String UdeskAppId = "";
    private static String UdeskAppKey = "";

    private static String customerServiceTip = "无法使用该功能";

    /**
     * Both flags pass true as the fallback to the lookup, and they stay true if construction fails
     * before they are read.
     */
    private static boolean accountEnable = true;
    private static boolean isMustRealName = true;


    /**
     * Saved overrides are read only after the defaults are parsed, so the defaults form the base
     * and each saved key is put over it; for example, a default of x=1 with a saved {"x":"2"} ends
     * with x as "2".
     */
    public AppConfigParams(Context context) {
        try {
            // 读取默认的AppConfig参数
            json = new JSONObject(XxteaUtils.decryptAppConfig(context));
            // 读取通过AppConfigDialog修改的参数项
            String savedConfig = PlatformSharedUtils.getAppConfig(context);
            if (!TextUtils.isEmpty(savedConfig)) {
                PlatformLog.i("修改过的配置参数 : " + savedConfig);
                JSONObject jsonObject = new JSONObject(savedConfig);
                if (jsonObject.length() > 0) {
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // put replaces any default under the same key, so the saved value wins.
                        json.put(key, jsonObject.get(key));
                    }
                }
            }
            PlatformLog.i("配置参数内容 : " + json);
            // With empty merged JSON the constructor returns early, leaving hashMap and every
            // named field at the values set by the previous construction or at their initial
            // defaults.
            if (json == null || json.length() <= 0) {
                return;
            }
            hashMap = JsonUtils.jsonToMap(json);
            channel = JsonUtils.getJsonString(json, "channel");
            gameId = JsonUtils.getJsonString(json, "dl_sdk_gameid");
            bizId = JsonUtils.getJsonString(json, "dl_sdk_bizid");
            weChatAppId = JsonUtils.getJsonString(json, "dl_sdk_wechat_appid");
            weChatAppSecret = JsonUtils.getJsonString(json, "dl_sdk_wechat_appsecret");
            channelGroup = JsonUtils.getJsonString(json, "channel_group");
            versionName = JsonUtils.getJsonString(json, "app_version");
            versionCode = JsonUtils.getJsonString(json, "app_version_code");
            UdeskDomain = JsonUtils.getJsonString(json, "dl_sdk_udesk_domain");
            UdeskAppId = JsonUtils.getJsonString(json, "dl_sdk_udesk_appid");
            UdeskAppKey = JsonUtils.getJsonString(json, "dl_sdk_udesk_appkey");
            String tipText = JsonUtils.getJsonString(json, "dl_sdk_customer_service_tip_text");
            // An empty or missing tip text keeps the current tip, so the default survives.
            if (!TextUtils.isEmpty(tipText)) {
                customerServiceTip = tipText;
            }
            accountEnable = JsonUtils.getJsonBoolean(json, "dl_sdk_account_enable", true);
            isMustRealName = JsonUtils.getJsonBoolean(json, "dl_sdk_realname_version", true);
        } catch (Exception e) {
            PlatformLog.e("参数初始化解析异常:" + e.toString());
        }
    }

    /**
     * Returns the shared static JSON object itself, so changes made through it affect every
     * instance.
     */
    public JSONObject getJson() {
        return json;
    }

    public HashMap<String, Object> getHashMap() {
        return hashMap;
    }

    public String getChannel() {
        return channel;
    }

    public String getGameId() {
        return gameId;
    }

    public String getBizId() {
        return bizId;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getWeChatAppSecret() {
        return weChatAppSecret;
    }

    public String getChannelGroup() {
        return channelGroup;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUdeskDomain() {
        return UdeskDomain;
    }

    public String getUdeskAppId() {
        return UdeskAppId;
    }

    public String getUdeskAppKey() {
        return UdeskAppKey;
    }

    public String getCustomerServiceTip() {
        return customerServiceTip;
    }

    public boolean isAccountEnable() {
        return accountEnable;
    }

    public boolean isMustRealName() {
        return isMustRealName;
    }

    @Override
    public String toString() {
        return "Param{" +
                "jsonParam='" + json + '\'' +
                ", HashMap='" + hashMap + '\'' +
                ", channel='" + channel + '\'' +
                ", gameId='" + gameId + '\'' +
                ", bizId='" + bizId + '\'' +
                ", weChatAppId='" + weChatAppId + '\'' +
                ", weChatAppSecret='" + weChatAppSecret + '\'' +
                ", channelGroup='" + channelGroup + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", UdeskDomain='" + UdeskDomain + '\'' +
                ", UdeskAppId='" + UdeskAppId + '\'' +
                ", UdeskAppKey='" + UdeskAppKey + '\'' +
                ", customerServiceTip='" + customerServiceTip + '\'' +
                ", accountEnable='" + accountEnable + '\'' +
                '}';
    }
}
