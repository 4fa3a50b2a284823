/*
 * Loads and plays full-screen video ads on request from Lua, one slot per ad code ID, and reports
 * show, click, close and error events back to Lua with the flow ID that the last show call
 * recorded. Show runs on the UI thread and either plays an ad that is already cached or starts a
 * load. The SDK callbacks then store the ad, mark it cached and play it, but only while AdUtil's
 * shared should-play flag is true. After each close the class loads the next ad as a preload, so a
 * later show can play it at once. Init must run before show, because show needs the listener and
 * the SDK handle that init sets.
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

public class FullVideoAd
{
    /**
     * Used to post work to the UI thread, where show runs, and to the GL thread, where every call
     * into Lua is made.
     */
    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener = null;
    /**
     * Per-code-ID state that show and the SDK callbacks of its loads share; an ad is played and
     * then dropped, so each loaded ad is shown at most once.
     */
    private static class AdObject{
        private TTFullVideoObject mttFullVideoAd = null;
        /**
         * True only from onFullVideoCached until the ad is shown; show plays an ad only when this
         * is true and mttFullVideoAd is non-null.
         */
        private boolean mCached = false;
        private int nAdFlowType = 5;          //广告流ID，回传给Lua
    };
    /**
     * Keyed by ad code ID. Entries are created only in show, and the load callbacks read their
     * entry without a null check, so every load must start from show.
     */
    private static Map<String,AdObject> adObjectMap = new HashMap<String, AdObject>();
    private static Activity _activity = null;
    private static TTVfNative mTTAdNative;
    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener)
    {
        _activity = activity;
        FullVideoAd.sCocos2dxHelperListener = cocos2dxHelperListener;

        mTTAdNative = AdUtil.get().createVfNative(_activity);
    }

    /**
     * Runs on the UI thread; it stores adFlowType for later Lua callbacks, then either plays the
     * cached ad or calls loadAd.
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

                if(adObjectMap.get(ID).mCached == true && adObjectMap.get(ID).mttFullVideoAd != null)
                {
                    // If the ad is cached but the should-play flag is false, nothing happens and
                    // the ad stays cached for a later show.
                    if(AdUtil.getShouldPlayVideo() == true)
                    {
                        System.out.println("showFullVideoAd mCached == true && mttFullVideoAd != null && AdUtil.getShouldPlayVideo() == true");
                        // The flag is cleared before playing, so onFullVideoCached from a load
                        // still in flight will not start a second ad.
                        AdUtil.setShouldPlayVideo(false);
                        adObjectMap.get(ID).mttFullVideoAd.showFullVideoVs(_activity, TTVfConstant.RitScenes.GAME_GIFT_BONUS, null);
                        adObjectMap.get(ID).mttFullVideoAd = null;
                        adObjectMap.get(ID).mCached = false;

                    }
                }else {
                    // Reached when no cached ad is ready; whether the new ad plays on arrival is
                    // decided by the should-play flag when it is cached.
                    loadAd(ID);
                }
            }
        });
    }

    private static void loadAd(final String ID) {
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(ID)
                //模板广告需要设置期望个性化模板广告的大小
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setAdLoadType(AdUtil.getShouldPlayVideo() == true ?TTAdLoadType.LOAD:TTAdLoadType.PRELOAD)
                .build();

        mTTAdNative.loadFullVideoVs(adSlot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("showFullVideoAd onError");
                // Errors during a preload are only logged; Lua hears of a failure only when a
                // player is waiting for the video.
                if(AdUtil.getShouldPlayVideo() == false)
                {
                    return;
                }
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_play_reward_ad_failed","");
                        // The flow ID is read when this runnable runs on the GL thread, so it is
                        // the one stored by the latest show for this ID.
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_error",String.valueOf(adObjectMap.get(ID).nAdFlowType));
                    }
                });
                System.out.println("showFullVideoAd message = " + message);
            }

            @Override
            public void onFullVideoVsLoad(final TTFullVideoObject ad) {
                adObjectMap.get(ID).mttFullVideoAd = ad;
                // A new ad is not ready to play until onFullVideoCached sets mCached again.
                adObjectMap.get(ID).mCached = false;
                adObjectMap.get(ID).mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {

                    @Override
                    public void onShow() {

                        // Clearing the shared flag here also covers ads shown from show or
                        // onFullVideoCached, so a later preload stays silent.
                        AdUtil.setShouldPlayVideo(false);
                        System.out.println("showFullVideoAd onAdShow");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success",String.valueOf(adObjectMap.get(ID).nAdFlowType));
                            }
                        });
                    }

                    @Override
                    public void onVideoBarClick() {
                        System.out.println("showFullVideoAd onAdVideoBarClick");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success",String.valueOf(adObjectMap.get(ID).nAdFlowType));
                            }
                        });
                    }

                    @Override
                    public void onClose() {
                        System.out.println("showFullVideoAd onAdClose");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed",String.valueOf(adObjectMap.get(ID).nAdFlowType));
                            }
                        });
                        // Example: the player closes an ad, the flag is set false, and show finds
                        // mttFullVideoAd null, so it calls loadAd with PRELOAD; the next ad is
                        // cached but waits for show.
                        AdUtil.setShouldPlayVideo(false);
                        show(ID,adObjectMap.get(ID).nAdFlowType);
                    }

                    @Override
                    public void onVideoComplete() {
                        System.out.println("showFullVideoAd onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        System.out.println("showFullVideoAd onSkippedVideo");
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
                System.out.println("showFullVideoAd onFullScreenVideoCached");
                // Set before the flag check so that a preloaded ad counts as ready for getCached
                // and for show.
                adObjectMap.get(ID).mCached = true;
                if(AdUtil.getShouldPlayVideo() == false)
                {
                    System.out.println("showFullVideoAd onFullScreenVideoCached 预加载");
                    return;
                }
                // Plays the ad at once because a player is waiting, then clears it and its cached
                // mark so it is not shown twice.
                if(adObjectMap.get(ID).mttFullVideoAd != null)
                {
                    AdUtil.setShouldPlayVideo(false);
                    adObjectMap.get(ID).mttFullVideoAd.showFullVideoVs(_activity, TTVfConstant.RitScenes.GAME_GIFT_BONUS, null);
                    adObjectMap.get(ID).mttFullVideoAd = null;
                    adObjectMap.get(ID).mCached = false;
                }
            }

            @Override
            public void onFullVideoCached(TTFullVideoObject ad) {
                System.out.println("showFullVideoAd onFullScreenVideoCached 22");
            }
        });
    }

    public static void destroy()
    {
        
    }

    /**
     * Reports whether an ad for this code ID is ready to play; an ID that show has never seen
     * returns true.
     */
    public static boolean getCached(final String adId){
        if(adObjectMap.get(adId) != null)
        {
            return adObjectMap.get(adId).mCached;
        }else
        {
            return true;
        }
    }
}
