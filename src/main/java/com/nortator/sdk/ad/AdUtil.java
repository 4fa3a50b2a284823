/*
 * Routes the game's ad requests to one class per ad format, and starts the ad SDK that all of them
 * share. Either init or initLazy stores the activity and listener, calls init on every format
 * class and starts TTVfSdk once; initLazy also shows a reward video one second after the SDK
 * reports success. Most public methods first check AppActivity.getAdSDKInit() and return, or
 * return false, until that success has been recorded. The exception is showRewardVideoAd, which
 * instead asks AppActivity to start the SDK with the request. The static shouldPlayVideo flag is
 * the only state here that callers can set and read directly.
 */
package com.nortator.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTLocation;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {
    /**
     * Activity from the most recent init or initLazy call; every format class gets the same one.
     */
    private static Activity _activity= null;
    /**
     * Set to true by showRewardVideoAd and showFullVideoAd, and to false by both preload methods;
     * setShouldPlayVideo lets other code change it, and getShouldPlayVideo reports it.
     */
    private static boolean shouldPlayVideo = false;

    /**
     * Set as soon as TTVfSdk.init has been called, not when it succeeds. A failed init clears it,
     * so the next doInit or initLazy starts the SDK again.
     */
    private static boolean sInit = false;

    /**
     * One listener passed on to every format class, which uses it to post work to the UI and GL
     * threads.
     */
    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener = null;

    /**
     * The SDK init call comes before the format classes' init, because those call AdUtil.get();
     * BannerAd.init, for one, creates its loader from the manager.
     */
    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener listener) {
        _activity = activity;
        sCocos2dxHelperListener = listener;

        doInit(activity.getApplicationContext());

        SplashAd.init(_activity, sCocos2dxHelperListener);
        NativeSplashAd.init(_activity, sCocos2dxHelperListener);

        BannerAd.init(_activity, sCocos2dxHelperListener);
        InterstialAd.init(_activity, sCocos2dxHelperListener);
        RewardVideoAd.init(_activity, sCocos2dxHelperListener);
        FullVideoAd.init(_activity, sCocos2dxHelperListener);
        NativeAd.init(_activity, sCocos2dxHelperListener);
    }

    /**
     * Before a successful SDK init this does nothing; after it, each format class releases its ad
     * objects, the splash formats first.
     */
    public static void destroy() {
        if (!AppActivity.getAdSDKInit())
            return;

        NativeSplashAd.destroy();
        SplashAd.destroy();
        BannerAd.destroy();
        InterstialAd.destroy();
        RewardVideoAd.destroy();
        FullVideoAd.destroy();
        NativeAd.destroy();
    }

    /**
     * The sInit guard means a second call starts nothing while an init is pending or has
     * succeeded; only the fail callback re-opens it.
     */
    private static void doInit(Context context) {
        if (!sInit) {
            TTVfSdk.init(context, buildConfig(), new TTVfSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i("doInit", ">>success: " + TTVfSdk.isInitSuccess());
                    AppActivity.setAdSDKInitResult(true);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("doInit", ">>fail:  code = " +  code + " msg = " + msg);
                    AppActivity.setAdSDKInitResult(false);
                    sInit = false;
                }
            });
            sInit = true;
        }
    }

    /**
     * Unlike init, this re-runs every format class's init on each call, even when the SDK is
     * already started; ID, adFlowType and userId are used only for the reward video shown after a
     * successful start.
     */
    public static void initLazy(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener listener, String ID, int adFlowType, String userId) {
        _activity = activity;
        sCocos2dxHelperListener = listener;
        SplashAd.init(activity, listener);
        NativeSplashAd.init(_activity, sCocos2dxHelperListener);
        BannerAd.init(_activity, sCocos2dxHelperListener);
        InterstialAd.init(_activity, sCocos2dxHelperListener);
        RewardVideoAd.init(_activity, sCocos2dxHelperListener);
        FullVideoAd.init(_activity, sCocos2dxHelperListener);
        NativeAd.init(_activity, sCocos2dxHelperListener);

        System.out.println(">>>>>initLazy");

        if (!sInit) {
            TTVfSdk.init(_activity.getApplicationContext(), buildConfig(), new TTVfSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i("doInit", ">>initLazy success: " + TTVfSdk.isInitSuccess());
                    AppActivity.setAdSDKInitResult(true);

                    //show ad after init
                    final Timer timer = new Timer();
                    final TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Its one task: the Timer's thread ends after it.
                            timer.cancel();
                            showRewardVideoAd(ID, adFlowType, userId);
                        }
                    };
                    // A one-shot delay of 1000 ms; run executes on the Timer's own thread, not the
                    // UI thread.
                    timer.schedule(task, 1000);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("doInit", ">>initLazy fail:  code = " +  code + " msg = " + msg);
                    AppActivity.setAdSDKInitResult(false);
                    sInit = false;
                }
            });
            sInit = true;
        }
    }

    /**
     * Reads the personalized-ad switch from AppActivity on every call, so a rebuilt config carries
     * its current value. The custom controller allows the Android ID, Wi-Fi state and external
     * writes; it refuses location, phone state and audio recording; it supplies null for IMEI,
     * OAID and location.
     */
    private static TTVfConfig buildConfig() {
        boolean personalizedAd = AppActivity.getPersonalizedAd();

        return new TTVfConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName("中国象棋竞技版")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(false)
                .needClearTaskReset().data(getPersonalizedAdData(personalizedAd))
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public TTLocation getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }
                })
                .build();
    }

    /**
     * The shared SDK manager; format classes call this to create their loaders.
     */
    public static TTVfManager get() {
        return TTVfSdk.getVfManager();
    }

    //重新构建配置，把个性化广告开关以 data 形式同步给广告SDK
    public static void updatePersonalizedAd(boolean needPersonalizedAdData) {
        // Does nothing before init succeeds. The switch is stored in AppActivity, where
        // buildConfig reads it.
        if (!AppActivity.getAdSDKInit())
            return;

        // The switch is stored before buildConfig runs, so the config sent to the SDK already
        // holds the new value.
        AppActivity.setPersonalizedAd(needPersonalizedAdData);
        TTVfSdk.updateAdConfig(buildConfig());
    }

    /**
     * Builds a one-element JSON array. For true it returns
     * [{"name":"personal_ads_type","value":"1"}], and for false the same with "0"; if JSON
     * building throws, it returns "".
     */
    public static String getPersonalizedAdData(boolean needPersonalizedAdData) {
        String value;

        if (needPersonalizedAdData)
            value = "1";
        else
            value = "0";

        String TAG = "AdUtil";
        System.out.println(TAG + "::getPersonalizedAdData personalTypeValue = " + value);

        try {
            JSONArray data = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("name", "personal_ads_type");
            object.put("value", value);
            data.put(object);

            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Expects JSON such as {"idList":["a","b"]} and calls RewardVideoAd.show once per id, with
     * flow type 6 and an empty user id. Before init it returns before parsing, so bad input only
     * throws JSONException after init; a missing idList throws as well.
     */
    public static void preLoadRewardVideoAd(String sAdList) throws JSONException
    {
        String TAG = "AdUtil";

        System.out.println(TAG + "::preLoadRewardVideoAd sAdList = " + sAdList);

        if (!AppActivity.getAdSDKInit())
            return;

        // Cleared before the loop, so getShouldPlayVideo reads false during these loads until a
        // show method sets it again.
        shouldPlayVideo = false;

        JSONObject jsonObject = new JSONObject(sAdList);
        JSONArray adList = jsonObject.getJSONArray("idList");
        for(int i = 0; i < adList.length(); ++i) {
            RewardVideoAd.show(adList.get(i).toString(), 6, "");
        }
    }

    /**
     * Same flow as preLoadRewardVideoAd, but each id goes to FullVideoAd.show with flow type 5.
     */
    public static void preLoadFullVideoAd(String sAdList) throws JSONException {
        String TAG = "AdUtil";

        System.out.println(TAG + "::preLoadFullVideoAd sAdList = " + sAdList);

        if (!AppActivity.getAdSDKInit())
            return;

        shouldPlayVideo = false;

        JSONObject jsonObject = new JSONObject(sAdList);
        JSONArray adList = jsonObject.getJSONArray("idList");
        for(int i = 0; i < adList.length(); ++i) {
            FullVideoAd.show(adList.get(i).toString(), 5);
        }
    }

    public static boolean getFullVideoCached(String ID) {
        if (!AppActivity.getAdSDKInit())
            return false;

        return FullVideoAd.getCached(ID);
    }

    public static void showSplashAd(String ID, int adFlowType) {
        String TAG = "AdUtil";
        System.out.println(TAG + "::showSplashAd");

        if (!AppActivity.getAdSDKInit())
            return;

        SplashAd.show(ID, adFlowType);
    }

    public static void showNativeSplashAd(String ID, int adFlowType) {
        String TAG = "AdUtil";
        System.out.println(TAG + "::showNativeAD");

        if (!AppActivity.getAdSDKInit())
            return;

        NativeSplashAd.show(ID, adFlowType);
    }

    /**
     * True if either splash format reports it is in a splash ad; before init it always returns
     * false.
     */
    public static boolean getInSplashAd() {
        if (!AppActivity.getAdSDKInit())
            return false;

        return SplashAd.getInSplashAd() || NativeSplashAd.getInSplashAd();
    }

    public static void removeSplashAd() {
        if (!AppActivity.getAdSDKInit())
            return;

        SplashAd.removeSplashAd();
        NativeSplashAd.removeSplashAd();
    }

    public static void showBanner(String ID, int adFlowType, int topMargin, int isExpress) {
        String TAG = "AdUtil";
        System.out.println(TAG + "::showBanner");

        if (!AppActivity.getAdSDKInit())
            return;

        BannerAd.show(ID, adFlowType, topMargin, isExpress);
    }

    /**
     * Clears BannerAd and also calls NativeAd.clear(2); hideBanner, resumeBanner and getBannerHide
     * pair the same two calls.
     */
    public static void closeBanner() {
        String TAG = "AdUtil";
        System.out.println(TAG + "::closeBanner");

        if (!AppActivity.getAdSDKInit())
            return;

        BannerAd.clear();
        NativeAd.clear(2);
    }

    public static void hideBanner() {
        String TAG = "AdUtil";
        System.out.println(TAG + "::hideBanner");

        if (!AppActivity.getAdSDKInit())
            return;

        BannerAd.hideBanner();
        NativeAd.hideNativeAD(2);
    }

    public static void resumeBanner() {
        String TAG = "AdUtil";
        System.out.println(TAG + "::resumeBanner");

        if (!AppActivity.getAdSDKInit())
            return;

        BannerAd.resumeBanner();
        NativeAd.resumeNativeAD(2);
    }

    /**
     * True if either BannerAd or NativeAd with argument 2 reports hidden; before init it is false.
     */
    public static boolean getBannerHide() {
        if (!AppActivity.getAdSDKInit())
            return false;

        return BannerAd.getBannerHide() || NativeAd.getNativeHide(2);
    }

    public static void showNativeAD(
            final String ID,
            final int adFlowType,
            final int posX,
            final int posY,
            final int isExpress) {
        String TAG = "AdUtil";
        System.out.println(TAG + "::showNativeAD");

        if (!AppActivity.getAdSDKInit())
            return;

        NativeAd.show(ID, adFlowType, posX, posY, isExpress);
    }

    /**
     * Unlike closeBanner, this calls the no-argument NativeAd.clear.
     */
    public static void closeNativeAD() {
        if (!AppActivity.getAdSDKInit())
            return;

        NativeAd.clear();
    }

    public static void hideNativeAD() {
        String TAG = "AdUtil";
        System.out.println(TAG + "::hideNativeAD");

        if (!AppActivity.getAdSDKInit())
            return;

        NativeAd.hideNativeAD();
    }

    public static void resumeNativeAD() {
        String TAG = "AdUtil";
        System.out.println(TAG + "::resumeNativeAD");

        if (!AppActivity.getAdSDKInit())
            return;

        NativeAd.resumeNativeAD();
    }

    /**
     * The only show method that does not drop a request made before init: the three arguments go
     * to AppActivity.initAdSDKByRewardVideoAd and nothing is shown here.
     */
    public static void showRewardVideoAd(String ID, int adFlowType, String userId) {
        String TAG = "AdUtil";
        System.out.println(TAG + "::showRewardVideoAd");

        if (!AppActivity.getAdSDKInit()) {
            AppActivity.initAdSDKByRewardVideoAd(ID, adFlowType, userId);
            return;
        }

        shouldPlayVideo = true;

        RewardVideoAd.show(ID, adFlowType, userId);
    }

    public static void showFullVideoAd(String ID, int adFlowType) {
        String TAG = "AdUtil";
        System.out.println(TAG + "::showFullVideoAd");

        if (!AppActivity.getAdSDKInit())
            return;

        shouldPlayVideo = true;

        FullVideoAd.show(ID, adFlowType);
    }

    public static void showInterstitialAd(String ID, int adFlowType) {
        String TAG = "AdUtil";
        System.out.println(TAG + "::showInterstitialAd");

        if (!AppActivity.getAdSDKInit())
            return;

        InterstialAd.show(ID, adFlowType);
    }

    public static void setShouldPlayVideo(boolean shouldPlay) {
        shouldPlayVideo = shouldPlay;
    }

    public static boolean getShouldPlayVideo () {
        return shouldPlayVideo;
    }

    /**
     * Lifecycle events reach only the two splash formats; onStop and onPause below do the same.
     */
    public static void onResume() {
        if (!AppActivity.getAdSDKInit())
            return;

        SplashAd.onAdResume();
        NativeSplashAd.onAdResume();
    }

    public static void onStop() {
        if (!AppActivity.getAdSDKInit())
            return;

        SplashAd.onAdStop();
        NativeSplashAd.onAdStop();
    }

    public static void onPause() {
        if (!AppActivity.getAdSDKInit())
            return;

        SplashAd.onAdPause();
        NativeSplashAd.onAdPause();
    }
}
