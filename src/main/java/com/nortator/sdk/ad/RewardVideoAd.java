/*
 * Loads and shows rewarded video ads from the ad SDK for the Lua game code, with one entry per ad
 * code ID. init must run first: it stores the activity and the Cocos2d-x helper listener, and
 * creates the TTVfNative loader that loadAd uses. show and loadAd switch to the UI thread, and SDK
 * callbacks send show, click, close, error and reward events to Lua global functions on the GL
 * thread, passing the entry's flow type. The global AdUtil play flag decides whether a cached ad
 * is shown at once or only kept as a preload. Closing an ad calls show again, which starts loading
 * the next one.
 */
package com.nortator.sdk.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bykv.vk.openvk.TTAdLoadType;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfConstant;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * All members are static, so every caller in the app shares one loader, one activity and one map
 * of ads.
 */
public class RewardVideoAd {


    /**
     * Per-ID state: the ad handed over by onRdVideoVrLoad, whether onRdVideoCached has fired for
     * it, and the flow type last passed to show, which is echoed to Lua in every event for this
     * ID.
     */
    private static class AdObject {
        private TTRdVideoObject mttRewardVideoAd;
        private boolean mCached = false;
        private int nAdFlowType = 6;
    }

    /**
     * Keyed by ad code ID. Only show creates entries and nothing removes them, so the load
     * callbacks assume the entry for their ID already exists.
     */
    private static Map<String, AdObject> adObjectMap = new HashMap<String, AdObject>();

    private static Activity _activity;

    /**
     * Provides runOnUiThread and runOnGLThread for every thread switch here, so show and loadAd
     * fail with a null pointer if init has not set it.
     */
    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener;

    /**
     * Must run before show or loadAd. The loader created here is bound to this activity, and
     * loadAd sends every request through it.
     */
    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener) {
        _activity = activity;
        RewardVideoAd.sCocos2dxHelperListener = cocos2dxHelperListener;
        mTTAdNative = AdUtil.get().createVfNative(_activity);
    }

    // 有缓存且需要马上播放时直接播放，否则去加载广告
    public static void show(String ID, int adFlowType, String userId) {
        // All map reads and writes and the showRdVideoVr call happen inside this UI-thread
        // runnable, whatever thread show was called from.
        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adObjectMap.get(ID) == null) {
                    AdObject adObject = new AdObject();
                    adObjectMap.put(ID, adObject);
                }
                // The flow type is overwritten on every call, so Lua events for this ID carry the
                // latest caller's flow type, even for an ad that was loaded earlier.
                adObjectMap.get(ID).nAdFlowType = adFlowType;
                // The ad plays straight away only when it has been stored and also marked cached.
                // An ad that is loaded but not yet cached falls through to loadAd, which requests
                // another one.
                if (adObjectMap.get(ID).mCached == true && adObjectMap.get(ID).mttRewardVideoAd != null) {
                    if (AdUtil.getShouldPlayVideo()) {
                        System.out.println("rewardVideoAd mCached == true && mttFullVideoAd != null && AdUtil.getShouldPlayVideo() == true");
                        // Clearing the flag before showing makes a later onRdVideoCached treat its
                        // ad as a preload, so it cannot play a second ad.
                        AdUtil.setShouldPlayVideo(false);
                        adObjectMap.get(ID).mttRewardVideoAd.showRdVideoVr(_activity, TTVfConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Each ad object is shown once. Dropping it and its cached mark makes the
                        // next show load a fresh ad.
                        adObjectMap.get(ID).mttRewardVideoAd = null;
                        adObjectMap.get(ID).mCached = false;
                    } else {
                        System.out.println("rewardVideoAd getShouldPlayVideo false");
                    }
                } else {
                    System.out.println("rewardVideoAd loadAd");
                    loadAd(ID, userId);
                }
            }
        });
    }

    /**
     * Created in init. Every loadAd request goes through it.
     */
    private static TTVfNative mTTAdNative;

    /**
     * Requests a rewarded video for the code ID and stores the result in the ID's AdObject, which
     * show creates before calling this. Whether the request is a normal load or a preload depends
     * on the AdUtil play flag at the moment the request is built.
     */
    public static void loadAd(String ID, String userId) {
        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //step4:创建广告请求参数AdSlot
                VfSlot adSlot = new VfSlot.Builder()
                        .setCodeId(ID)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(500, 500)
                        .setUserID(userId)
                        .setMediaExtra("media_extra")
                        .setOrientation(1)
                        .setAdLoadType(AdUtil.getShouldPlayVideo()?TTAdLoadType.LOAD:TTAdLoadType.PRELOAD)
                        .build();

                //step5:请求广告
                mTTAdNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {



                    // Errors reach Lua only while a show is still wanted. A failed preload is
                    // logged and otherwise ignored.
                    @Override
                    public void onError(int code, String message) {
                        System.out.println("rewardVideoAd onError code = " + code + " message = " + message);
                        if (!AdUtil.getShouldPlayVideo()) return;
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_error", String.valueOf(adObjectMap.get(ID).nAdFlowType));
                                }
                            });
                    }

                    // Only logs. The overload that receives the ad object does the caching work.
                    @Override
                    public void onRdVideoCached() {
                        System.out.println("rewardVideoAd video cached");
                    }

                    // Marks the ID as cached even during a preload, so a later show can play the
                    // ad at once. If the play flag is still set and onRdVideoVrLoad has stored the
                    // ad, the ad is shown now, and the flag and the stored ad are cleared just as
                    // in show.
                    @Override
                    public void onRdVideoCached(TTRdVideoObject ad) {
                        System.out.println("rewardVideoAd video cached 22");
                        adObjectMap.get(ID).mCached = true;
                        if (!AdUtil.getShouldPlayVideo()) {
                            System.out.println("rewardVideoAd onRdVideoCached 预加载");
                            return;
                        }
                        if (adObjectMap.get(ID).mttRewardVideoAd != null) {
                            System.out.println("rewardVideoAd showRewardVideoAd");
                            AdUtil.setShouldPlayVideo(false);
                            adObjectMap.get(ID).mttRewardVideoAd.showRdVideoVr(_activity, TTVfConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                            adObjectMap.get(ID).mttRewardVideoAd = null;
                            adObjectMap.get(ID).mCached = false;
                        }
                    }

                    // Stores the new ad but leaves it uncached until onRdVideoCached runs. A show
                    // that arrives in between starts another load instead of playing this ad.
                    @Override
                    public void onRdVideoVrLoad(TTRdVideoObject ad) {
                        System.out.println("rewardVideoAd onRdVideoVrLoad");
                        adObjectMap.get(ID).mttRewardVideoAd = ad;
                        adObjectMap.get(ID).mCached = false;
                        // The interaction listener is attached to each newly loaded ad. Each event
                        // reads the ID's current flow type only when its GL-thread runnable runs.
                        adObjectMap.get(ID).mttRewardVideoAd.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
                            @Override
                            public void onShow() {
                                //广告开始展示
                                AdUtil.setShouldPlayVideo(false);
                                System.out.println("rewardVideoAd show");
                                // Lua is told that the ad is on screen. The play flag was already
                                // cleared above, so no cache callback will start another show.
                                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", String.valueOf(adObjectMap.get(ID).nAdFlowType));
                                    }
                                });
                            }

                            @Override
                            public void onVideoBarClick() {
                                // 广告的下载bar点击回调
                                System.out.println("rewardVideoAd bar click");
                                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success", String.valueOf(adObjectMap.get(ID).nAdFlowType));
                                    }
                                });
                            }

                            @Override
                            public void onClose() {
                                //广告关闭
                                System.out.println("rewardVideoAd close");
                                // The flag is cleared before show, so the follow-up request is a
                                // preload and nothing plays automatically. Both show paths drop
                                // the stored ad after showing it, so show finds nothing cached and
                                // calls loadAd, unless a newer ad has been cached in the meantime.
                                AdUtil.setShouldPlayVideo(false);
                                show(ID, adObjectMap.get(ID).nAdFlowType, userId);
                                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed", String.valueOf(adObjectMap.get(ID).nAdFlowType));
                                    }
                                });
                            }

                            //视频播放完成回调
                            @Override
                            public void onVideoComplete() {
                                System.out.println("rewardVideoAd complete");
                            }

                            @Override
                            public void onVideoError() {
                                System.out.println("rewardVideoAd error");
                            }


                            //奖励验证回调，verify：是否有效，amount：奖励数量，name：奖励名称
                            @Override
                            public void onRdVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
                                // Only logged. The reward is passed to Lua from onRewardArrived.
                                String logString = "rewardVideoAd verify:" + verify + " amount:" + amount +
                                        " name:" + name + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                                System.out.println(logString);
                            }

                            // 视频激励发放
                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                System.out.println("Callback --> rewardVideoAd has onRewardArrived " + "奖励是否有效：" + isRewardValid + "奖励类型：" + rewardType);
                                // An invalid reward is logged with the error code and message from
                                // the extras bundle and is not sent to Lua.
                                if (!isRewardValid) {
                                    System.out.println("发送奖励失败 code：" + extraInfo.getInt("reward_extra_key_error_code") + "\n msg：" + extraInfo.getString("reward_extra_key_error_msg"));
                                    return;
                                }
                                // Only reward type 0 reaches Lua, and the call sends the fixed
                                // string "0" rather than the flow type.
                                if (rewardType == 0) {
                                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_play_reward_ad_success", String.valueOf(0));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                System.out.println("rewardVideoAd has onSkippedVideo");
                            }
                        });

                        // The download callbacks only log under the DML tag, and none of them
                        // reach Lua.
                        adObjectMap.get(ID).mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                System.out.println("下载暂停，点击下载区域继续");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                                System.out.println("下载失败，点击下载区域重新下载");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                                System.out.println("onDownloadFinished 下载完成，点击下载区域重新下载");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                                System.out.println("onInstalled 安装完成，点击下载区域打开");
                            }

                            @Override
                            public void onIdle() {

                            }
                        });


                    }
                });

            }
        });

    }

    public static void destroy() {
    }

}
