/*
 * Loads and plays interstitial full-screen video ads for Lua, fetching a fresh ad on each show
 * request and playing it as soon as the SDK has cached it. Show records the flow ID on the UI
 * thread and starts a load. Each load keeps its own copy of that ID for the show, click, close and
 * error reports sent to Lua on the GL thread. Unlike the rewarded full-video class, it keeps no
 * cached ad between requests and does not reload after a close. Init must be called before show.
 */
package com.nortator.sdk.ad;

import android.app.Activity;
import android.util.Log;

import com.bykv.vk.openvk.TTAdLoadType;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTVfConstant;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class InterstialAd
{
    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener = null;
    /**
     * Holds the latest flow ID and the ad being loaded for one code ID; there is no cached flag
     * because every ad is played as soon as it is cached.
     */
    private static class AdObject{
        private TTFullVideoObject mttFullVideoAd = null;
        /**
         * Default 3 is used only until show overwrites it. Each load reads it when it starts.
         */
        private int nAdFlowType = 3;          //广告流ID，回传给Lua
    };
    /**
     * Keyed by ad code ID; entries are made in show, and the load callbacks assume the entry for
     * their ID exists.
     */
    private static Map<String,AdObject> adObjectMap = new HashMap<String, AdObject>();
    private static Activity _activity = null;
    private static TTVfNative mTTAdNative;
    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener)
    {
        _activity = activity;
        InterstialAd.sCocos2dxHelperListener = cocos2dxHelperListener;
        mTTAdNative = AdUtil.get().createVfNative(_activity);
    }

    /**
     * Every call starts a new load, so two quick calls for one ID run two loads that share one map
     * entry.
     */
    public static void show(final String ID,int adFlowType)
    {
        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adObjectMap.get(ID) == null){
                    adObjectMap.put(ID, new AdObject());
                }
                //记录下广告流ID
                adObjectMap.get(ID).nAdFlowType = adFlowType;
                loadAd(ID);
            }
        });
    }

    private static void loadAd(final String ID) {
        // Kept for this load's callbacks: a later show may set another flow ID for this ID.
        final int nAdFlowType = adObjectMap.get(ID).nAdFlowType;
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(ID)
                //模板广告需要设置期望个性化模板广告的大小
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        mTTAdNative.loadFullVideoVs(adSlot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("InterstialAd onError");
                // Every load error is reported to Lua, whatever the state of the shared
                // should-play flag.
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_error",String.valueOf(nAdFlowType));
                    }
                });
                System.out.println("InterstialAd message = " + message);
            }

            @Override
            public void onFullVideoVsLoad(final TTFullVideoObject ad) {

                // Overwrites any ad stored by an earlier load for this ID; onFullVideoCached plays
                // whatever is stored here.
                adObjectMap.get(ID).mttFullVideoAd = ad;
                adObjectMap.get(ID).mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {

                    @Override
                    public void onShow() {
                        System.out.println("InterstialAd onAdShow");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success",String.valueOf(nAdFlowType));
                            }
                        });
                    }

                    @Override
                    public void onVideoBarClick() {
                        System.out.println("InterstialAd onAdVideoBarClick");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success",String.valueOf(nAdFlowType));
                            }
                        });
                    }

                    // Only reports the close to Lua; no new ad is loaded until Lua calls show
                    // again.
                    @Override
                    public void onClose() {
                        System.out.println("InterstialAd onAdClose");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed",String.valueOf(nAdFlowType));
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        System.out.println("InterstialAd onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        System.out.println("InterstialAd onSkippedVideo");
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullVideoCached() {
                System.out.println("InterstialAd onFullScreenVideoCached");

                if(adObjectMap.get(ID).mttFullVideoAd != null)
                {
                    // Also clears the shared flag that the full-video class reads, so a rewarded
                    // preload cached after this will not play by itself.
                    AdUtil.setShouldPlayVideo(false);
                    adObjectMap.get(ID).mttFullVideoAd.showFullVideoVs(_activity, TTVfConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Dropping the ad after playing keeps a later cached callback from showing it
                    // again.
                    adObjectMap.get(ID).mttFullVideoAd = null;
                }
            }

            @Override
            public void onFullVideoCached(TTFullVideoObject ad) {
                System.out.println("InterstialAd onFullScreenVideoCached 22");
            }
        });
    }

    public static void destroy()
    {
        
    }

}
