/*
 * Serves as the single access point for app configuration: it lazily builds an AppConfigParams and
 * forwards each typed and named lookup to it, after check() makes sure one exists. It also holds
 * process-wide flags and the device id, and it opens the config editing dialog on the UI thread.
 * Encryption, emulator, response decryption and anti-plugging calls are passed straight to their
 * helper classes. All state lives in static fields, so init, getParams and the setters affect
 * every caller, whatever the instance.
 */
package com.nortator.games.sdk.core.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.Code;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.interfaces.ConfigInterface;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.ui.AppConfigDialog;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;
import com.nortator.games.sdk.core.utils.Anti.AntiUtils;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ConfigImpl implements ConfigInterface {

    public static int loginPlatform = 1;

    /**
     * While SingleHolder is being initialized, getInstance() still reads a null INSTANCE, so the
     * first construction passes; any later call, such as one made through reflection, sees the
     * existing instance and throws.
     */
    private ConfigImpl() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 ConfigImpl 对象!");
        }
    }

    public static ConfigImpl getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        private static ConfigImpl INSTANCE = new ConfigImpl();
    }

    // 参数解析类
    private static AppConfigParams params;

    // 是否是Debug模式
    private static boolean isDebug;

    private static boolean isVertical;

    // 设备识别Id
    private static String deviceId;

    private static Context mContext;

    /**
     * 参数初始化
     *
     * @param context Context对象
     */
    public void init(Context context, AppConfigParams params, boolean isDebug) {
        // These assignments go through this but target static fields, so they are shared by all
        // instances; the passed params replaces any earlier one, and later getParams calls return
        // it instead of building a new one.
        this.mContext = context;
        this.params = params;
        this.isDebug = isDebug;
    }

    // 首次进入游戏时如果返回值未初始化，就去辅助解析工具类解析
    public AppConfigParams getParams(Context context) {
        // The context is stored even when params already exist, so later lazy builds in check()
        // use the most recent context passed here.
        mContext = context;
        if (params == null) {
            params = new AppConfigParams(mContext);
        }
        return params;
    }

    // 获取配置信息布尔值
    @Override
    public boolean getConfigBoolValue(String key) {
        // Returns false when the map is null or the key is absent; a present value must be a
        // Boolean, since any other type throws ClassCastException and a null value throws
        // NullPointerException on unboxing.
        check();
        HashMap<String, Object> hashMap = params.getHashMap();
        if (hashMap != null && hashMap.containsKey(key)) {
            return (Boolean) hashMap.get(key);
        }
        return false;
    }

    // 获取配置信息整形值
    @Override
    public int getConfigIntValue(String key) {
        check();
        HashMap<String, Object> hashMap = params.getHashMap();
        if (hashMap != null && hashMap.containsKey(key)) {
            // The cast unboxes through Integer, so a stored Long or Double throws
            // ClassCastException rather than being converted; a missing key gives 0.
            return (int) hashMap.get(key);
        }
        return 0;
    }

    // 获取配置信息字符串值
    @Override
    public String getConfigStringValue(String key) {
        check();
        HashMap<String, Object> hashMap = params.getHashMap();
        if (hashMap != null && hashMap.containsKey(key)) {
            // A missing key gives an empty string, while a stored number or boolean throws
            // ClassCastException instead of being converted.
            return (String) hashMap.get(key);
        }
        return "";
    }

    // 获取打包渠道 channel
    public String channel() {
        // Each named getter runs check() first, so a caller that arrives before init still gets
        // values read from storage.
        check();
        return params.getChannel();
    }

    // 获取游戏标识 gameId
    public String gameId() {
        check();
        return params.getGameId();
    }

    // 获取业务标识 bizId
    public String bizId() {
        check();
        return params.getBizId();
    }

    // 获取微信app_id
    public String weChatAppId() {
        check();
        return params.getWeChatAppId();
    }

    // 获取微信app_secret
    public String weChatAppSecret() {
        check();
        return params.getWeChatAppSecret();
    }

    public String getChannelGroup() {
        check();
        return params.getChannelGroup();
    }

    public String getVersionName() {
        check();
        return params.getVersionName();
    }

    public String getVersionCode() {
        check();
        return params.getVersionCode();
    }

    public String getUdeskDomain() {
        check();
        return params.getUdeskDomain();
    }

    public String getUdeskAppId() {
        check();
        return params.getUdeskAppId();
    }

    public String getUdeskAppKey() {
        check();
        return params.getUdeskAppKey();
    }

    public String getCustomerServiceTip() {
        check();
        return params.getCustomerServiceTip();
    }

    public boolean isAccountEnable() {
        check();
        return params.isAccountEnable();
    }

    public boolean isMustRealName() {
        check();
        return params.isMustRealName();
    }

    // 获取是否是debug模式
    public boolean isDebug() {
        return isDebug;
    }

    // 设置是否是debug模式
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public boolean isVertical() {
        return isVertical;
    }

    // 设置设备识别Id
    public void setDeviceId(Context context) {
        // An existing context is kept, so the passed one is used only when nothing was stored
        // before.
        if (this.mContext == null) {
            this.mContext = context;
        }
        deviceId = PlatformUtils.getLocalDeviceId(this.mContext);
    }

    // 获取设备识别Id
    @Override
    public String deviceId() {
        // The placeholder is written back into the field, so it is returned until setDeviceId
        // stores a real id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "__UNKNOWN__";
        }
        return deviceId;
    }

    public void setAppConfig(final Activity activity) {
        // Returns early when ButtonUtils.isFastDoubleClick reports a repeat for this id, so rapid
        // calls open only one dialog.
        if (ButtonUtils.isFastDoubleClick(Code.ID_4.getId())) {
            return;
        }
        // A finishing or destroyed activity is skipped because a dialog cannot be attached to its
        // window; the show is posted to the UI thread so this method can be called from any
        // thread.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppConfigDialog dialog = new AppConfigDialog(activity);
                    dialog.show();
                }
            });
        }
    }

    @Override
    public boolean isEmulator(Context context) {
        return PlatformSdk.isEmulator(context);
    }

    /**
     * AES 加密字符串
     *
     * @param content 需要加密的字符串
     */
    @Override
    public String AESEncrypt(String content) {
        return AESUtils.encode(content);
    }

    /**
     * AES 解密字符串
     *
     * @param content 需要解密的字符串
     */
    @Override
    public String AESDecrypt(String content) {
        return AESUtils.decode(content);
    }

    @Override
    public String getDecryptResponseInfo(String parameter, String response) {
        // Turns the comma-separated field names into a list: "a,b" gives [a, b] and "a" gives [a].
        // An empty parameter gives an empty list, and String.split drops trailing empty pieces, so
        // "a," gives [a].
        ArrayList<String> parameterList = new ArrayList<>();
        if (!TextUtils.isEmpty(parameter)) {
            if (parameter.contains(",")) {
                String[] split = parameter.split(",");
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        parameterList.add(split[i]);
                    }
                }
            } else {
                parameterList.add(parameter);
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject decryptedJson = HttpUtils.DecryptJson(jsonObject, parameterList);
            return decryptedJson.toString();
        } catch (Exception e) {
            PlatformLog.e("getDecryptResponseInfo->解析数据异常 : " + e.toString());
            return response;
        }
    }

    /**
     * 防外挂
     *
     * @param context  Context
     * @param callback antiPluggingCallback
     */
    @Override
    public void antiPlugging(Context context, AntiPluggingCallback callback) {
        AntiUtils.checkApp(context, callback);
    }

    // 检查 AppConfig 参数是否已初始化
    private void check() {
        // Builds params from the stored context when neither init nor getParams has run yet.
        if (params == null) {
            getParams(mContext);
        }
    }
}
