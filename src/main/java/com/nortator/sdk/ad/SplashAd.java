/*
 * Shows splash-screen ads from the ad SDK as an overlay covering the activity, with one
 * SplashAdObject per flow type. init must run first to store the activity, the Cocos2d-x helper
 * listener and the TTVfNative loader. SplashAdObject.show requests an ad on the UI thread. On load
 * it inflates the splash layout, puts the SDK's splash view into its container and reports show,
 * click, error and timeout events to Lua on the GL thread. Skip, countdown end, timeout or a
 * forced return from background remove the overlay, and for flow type 1 that removal also calls
 * Lua's after-launch-splash function.
 */
package com.nortator.sdk.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.TTAdLoadType;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.lanse.chinachess.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * All state is static and shared by every caller. Both show and the lifecycle hooks rely on init
 * having set the listener and loader.
 */
public class SplashAd {
    /**
     * Keyed by flow type, not by ad code ID. A second show with the same flow type reuses the same
     * object, and that object's addAdView replaces the earlier overlay.
     */
    private static Map<Integer, SplashAdObject> adObjectMap = new HashMap<Integer, SplashAdObject>();

    private static Activity _activity;

    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener;

    /**
     * Must run before show. The loader created here is bound to this activity, and every splash
     * request goes through it.
     */
    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener) {
        _activity = activity;
        SplashAd.sCocos2dxHelperListener = cocos2dxHelperListener;
        mTTAdNative = AdUtil.get().createVfNative(_activity);
    }

    /**
     * Creates the object for a flow type the first time that flow type is shown. The ID only picks
     * the ad code for this request.
     */
    public static void show(String ID, int adFlowType) {
        System.out.println("开屏广告 adFlowType = " + adFlowType);
        if(adObjectMap.get(adFlowType) == null) {
            SplashAdObject adObject = new SplashAdObject(adFlowType);
            adObjectMap.put(adFlowType, adObject);
        }
        adObjectMap.get(adFlowType).show(ID, adFlowType);
    }

    /**
     * Detaches every overlay through clear, so unlike removeAdView it never sends the flow type 1
     * after-launch-splash callback to Lua.
     */
    public static void removeSplashAd() {
        System.out.println("开屏广告 removeSplashAd");
        for (Map.Entry<Integer, SplashAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().clear();
        }
    }

    public static void destroy() {
        for (Map.Entry<Integer, SplashAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().destroy();
        }
    }

    /**
     * Set in init and shared by every SplashAdObject.
     */
    private static TTVfNative mTTAdNative;
    // 全局,用于判断是否强制切后台
    private static boolean mForceGoMain = false;

    // 当屏幕切回应用，广告还在显示的时候，走该回调
    public static void onAdResume() {
        System.out.println("开屏广告 onResume");
        // Only the flow type 1 object is checked. If onAdStop set the flag while its overlay was
        // up, and that overlay is still there on resume, it is removed through removeAdView, which
        // also fires the after-launch-splash callback.
        if (adObjectMap.get(1) != null && adObjectMap.get(1)._adView != null && mForceGoMain) {
            adObjectMap.get(1).removeAdView();
        }
    }

    // 当应用切到后台的时候
    public static void onAdStop() {
        System.out.println("开屏广告 onStop");
        // Records a forced switch only when the flow type 1 overlay is showing at the moment of
        // the stop.
        if (adObjectMap.get(1) != null && adObjectMap.get(1)._adView != null) {
            mForceGoMain = true;
        }
    }

    // 当屏幕脱离应用，广告正常的时候，走该回调
    public static void onAdPause() {
        System.out.println("开屏广告 onPause");
    }

    // 是否正在开屏广告
    public static boolean getInSplashAd(){
        // True while any flow type has an overlay view. A view counts from when addAdView's
        // UI-thread runnable inflates it until clear's runnable nulls it.
        for (Map.Entry<Integer, SplashAdObject> entry : adObjectMap.entrySet()) {
            if (entry.getValue().getInSplashAd()) return true;
        }
        return false;
    }
    /**
     * Owns one splash request and its overlay. _adView is written only inside UI-thread runnables
     * and is non-null while the overlay is attached.
     */
    public static class SplashAdObject {
        public int nAdFlowType = -1;
        private View _adView = null;
        private FrameLayout mSplashContainer;
        private final int AD_TIME_OUT = 5000;


        public SplashAdObject(int adFlowType) {
            nAdFlowType = adFlowType;
        }

        /**
         * Inside these callbacks, the adFlowType argument, not nAdFlowType, chooses the page-event
         * text and the value sent to Lua. SplashAd.show passes the same value for both.
         */
        public void show(String ID, int adFlowType) {
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                public void run() {
                    //step4:创建开屏广告请求参数AdSlot
                    VfSlot adSlot = new VfSlot.Builder()
                            .setCodeId(ID)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)// 这个属性设置为开屏广告期望拉取图片的宽高(单位px)
                            .setAdLoadType(TTAdLoadType.LOAD)
                            .build();

                    //step5:请求广告，超时后走onTimeout回调
                    mTTAdNative.loadSphVs(adSlot, new TTVfNative.SphVfListener() {
                        // Removes any overlay first, then sends Lua a page event whose text
                        // depends on whether the flow type is 1, followed by
                        // Jave_call_show_ad_error. It uses clear rather than removeAdView, so no
                        // after-launch-splash callback is sent here.
                        @Override
                        public void onError(int code, String message) {
                            SplashAdObject.this.clear();
                            System.out.println("onError"+message);
                            sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adFlowType == 1) {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_doReportPageEvent", "启动开屏-加载错误："+message);
                                    }else {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_doReportPageEvent", "热开屏-加载错误："+message);
                                    }
                                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_error", String.valueOf(adFlowType));
                                }
                            });
                        }

                        // Unlike onError, this ends with removeAdView, so a timed-out flow type 1
                        // splash still sends the after-launch-splash callback.
                        @Override
                        public void onTimeout() {
                            System.out.println("开屏广告加载超时");
                            sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adFlowType == 1) {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_doReportPageEvent", "启动开屏-加载超时");
                                    }else {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_doReportPageEvent", "热开屏-加载超时");
                                    }
                                }
                            });
                            removeAdView();
                        }

                        // A null ad stops here with only the log line: no overlay, no Lua event
                        // and no after-launch-splash callback.
                        @Override
                        public void onSphVsLoad(final TTSphObject ttSphObject) {
                            System.out.println("开屏广告请求成功");
                            if (ttSphObject == null) return;
                            sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adFlowType == 1) {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_doReportPageEvent", "启动开屏-加载成功展示");
                                    }else {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_doReportPageEvent", "热开屏-加载成功展示");
                                    }
                                }
                            });
                            addAdView();

                            // The SDK's splash view goes into the splash_container view of the
                            // overlay layout that addAdView inflated.
                            mSplashContainer = _adView.findViewById(R.id.splash_container);

                            //获取SplashView
                            View view = ttSphObject.getSplashView();
                            // If either the splash view or the container is missing, the empty
                            // overlay is removed at once through removeAdView, so flow type 1
                            // still gets its after-launch-splash callback.
                            if (view != null && mSplashContainer != null) {
                                mSplashContainer.removeAllViews();
                                //把SplashView 添加到ViewGroup中
                                mSplashContainer.addView(view);
                            } else {
                                removeAdView();
                            }

                            //设置SplashView的交互监听器
                            ttSphObject.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                                // Clicks and shows only notify Lua with the flow type. Skip and
                                // countdown end both remove the overlay through removeAdView.
                                @Override
                                public void onClicked(View view, int type) {
                                    System.out.println("开屏广告点击");
                                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success", String.valueOf(adFlowType));
                                        }
                                    });
                                }

                                @Override
                                public void onShow(View view, int type) {
                                    System.out.println("开屏广告展示");
                                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", String.valueOf(adFlowType));
                                        }
                                    });
                                }

                                @Override
                                public void onSkip() {
                                    System.out.println("开屏广告跳过");
                                    removeAdView();
                                }

                                @Override
                                public void onTimeOver() {
                                    System.out.println("开屏广告倒计时结束");
                                    removeAdView();

                                }

                            });

                            // 有下载的，显示下载进度（交互类型4为下载类）
                            if (ttSphObject.getInteractionType() == 4) {
                                // The download events are only logged. hasShow limits the
                                // in-progress message to the first progress callback of this
                                // listener.
                                ttSphObject.setDownloadListener(new TTAppDownloadListener() {
                                    boolean hasShow = false;

                                    @Override
                                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                        if (!hasShow) {
                                            System.out.println("下载中...");
                                            hasShow = true;
                                        }
                                    }

                                    @Override
                                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                        System.out.println("下载暂停...");
                                    }

                                    @Override
                                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                        System.out.println("下载失败...");

                                    }

                                    @Override
                                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                                    }

                                    @Override
                                    public void onInstalled(String fileName, String appName) {

                                    }

                                    @Override
                                    public void onIdle() {

                                    }
                                });
                            }
                        }

                    }, AD_TIME_OUT);
                }
            });
        }

        /**
         * Replaces any overlay this object already has. The old view is detached from its parent
         * before a new splash layout is inflated and added over the activity content, filling it
         * in both directions.
         */
        private void addAdView() {
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                public void run() {

                    if (_adView != null) {
                        ((ViewGroup) _adView.getParent()).removeView(_adView);
                        _adView = null;
                    }

                    _adView = LayoutInflater.from(_activity).inflate(R.layout.activity_splash, null);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    _activity.addContentView(_adView, params);
                }
            });
        }

        /**
         * Detaches and forgets the overlay on the UI thread. A repeated call finds _adView null
         * and does nothing, so clear and removeAdView can both run for the same ad.
         */
        public void clear() {
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                public void run() {

                    if (_adView != null) {
                        ((ViewGroup) _adView.getParent()).removeView(_adView);
                        _adView = null;
                    }
                }
            });
        }

        /**
         * Uses nAdFlowType, fixed when the object was built, rather than the adFlowType of the
         * request. Only flow type 1 gets Jave_call_lanuchSplashAd_after, called with an empty
         * string.
         */
        public void removeAdView() {
            System.out.println("开屏广告_removeAdView");
            clear();
            if (nAdFlowType == 1) {
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_lanuchSplashAd_after", "");
                    }
                });
            }
        }

        /**
         * Reflects the overlay state only after the runnables posted by addAdView and clear have
         * run.
         */
        public boolean getInSplashAd(){
            return _adView != null;
        }

        public void destroy() {

        }

    }


}
