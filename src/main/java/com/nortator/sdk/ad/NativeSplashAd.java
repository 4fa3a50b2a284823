/*
 * Shows full-screen native express ads over the Cocos2d-x game, with one reusable object per flow
 * type. show posts a load request to the UI thread. A successful load destroys the object's
 * previous ad, binds listeners and renders the new one. A successful render attaches the overlay
 * and starts the countdown, and every way out ends in clear(). init must run before any show,
 * because show relies on the activity, the listener and mTTAdNative that init sets. onAdStop and
 * onAdResume work together through mForceGoMain, so a launch splash that was on screen when the
 * app went to the background is taken down on return.
 */
package com.nortator.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.TTAdLoadType;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.lanse.chinachess.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Static holder for native splash ads, one NativeSplashAdObject per flow type, working like
 * SplashAd: a native express ad the size of the screen is shown over the game in the
 * activity_splash overlay. It ends after SPLASH_TIME ms, or when closed (dislike) or its render
 * fails; flow type 1 is the launch splash and then tells Lua it has finished.
 */
public class NativeSplashAd {
    /**
     * Keyed by adFlowType. An object is created on the first show for that type and reused after
     * that.
     */
    private static Map<Integer, NativeSplashAdObject> adObjectMap = new HashMap<Integer, NativeSplashAdObject>();

    private static Activity _activity;

    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener;

    /**
     * Created once in init and shared by every flow type's object.
     */
    private static TTVfNative mTTAdNative;
    /** Set when the app stops while the launch splash is on screen; the next resume takes it down. */
    private static boolean mForceGoMain = false;
    /** How long a native splash stays on screen, in ms. */
    private static final int SPLASH_TIME = 5000;

    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener) {
        _activity = activity;
        NativeSplashAd.sCocos2dxHelperListener = cocos2dxHelperListener;
        mTTAdNative = AdUtil.get().createVfNative(_activity);
    }

    public static void show(String ID, int adFlowType) {
        System.out.println("原生开屏广告 adFlowType = " + adFlowType);
        // Objects are never removed, so a later show for the same flow type reuses this object,
        // its handler and any overlay it still has.
        if (adObjectMap.get(adFlowType) == null) {
            adObjectMap.put(adFlowType, new NativeSplashAdObject(adFlowType));
        }
        adObjectMap.get(adFlowType).show(ID);
    }

    /** Removes every overlay without the Lua callback that removeAdView sends for flow type 1. */
    public static void removeSplashAd() {
        for (Map.Entry<Integer, NativeSplashAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().clear();
        }
    }

    /**
     * Releases only the loaded ad objects; overlays and any pending countdown are left as they
     * are.
     */
    public static void destroy() {
        for (Map.Entry<Integer, NativeSplashAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().destroy();
        }
    }

    /**
     * Only flow type 1 is checked, and removeAdView also sends the launch-finished call to Lua, so
     * the launch splash ends on return instead of finishing its countdown.
     */
    public static void onAdResume() {
        if (adObjectMap.get(1) != null && adObjectMap.get(1)._adView != null && mForceGoMain) {
            mForceGoMain = false;
            adObjectMap.get(1).removeAdView();
        }
    }

    /**
     * The flag is set only when the launch overlay exists at stop time.
     */
    public static void onAdStop() {
        if (adObjectMap.get(1) != null && adObjectMap.get(1)._adView != null) {
            mForceGoMain = true;
        }
    }

    public static void onAdPause() {
        System.out.println("原生开屏广告 onPause");
    }

    /** True while any flow type still has its overlay on screen. */
    public static boolean getInSplashAd() {
        for (Map.Entry<Integer, NativeSplashAdObject> entry : adObjectMap.entrySet()) {
            if (entry.getValue()._adView != null) return true;
        }
        return false;
    }

    /**
     * Per-flow-type state: at most one loaded ad, one overlay view and its own countdown.
     */
    private static class NativeSplashAdObject {
        private final int nAdFlowType;
        /**
         * Non-null while this object's overlay is in the activity; getInSplashAd and the lifecycle
         * hooks read it.
         */
        private View _adView = null;
        private TTNtExpressObject mTTAd;
        /**
         * The main-looper handler makes mTimeOver run on the UI thread, where the overlay can be
         * removed.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * A timeout ends the ad the same way a close does, so flow type 1 also reports the finish
         * to Lua.
         */
        private final Runnable mTimeOver = new Runnable() {
            @Override
            public void run() {
                removeAdView();
            }
        };

        NativeSplashAdObject(int adFlowType) {
            nAdFlowType = adFlowType;
        }

        void show(final String ID) {
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both sizes are converted to dp so the slot asks for the whole screen, for
                    // example 1080 by 2340 px at density 3 gives 360 by 780 dp.
                    int width = UIUtils.px2dip(_activity, _activity.getResources().getDisplayMetrics().widthPixels);
                    int height = UIUtils.px2dip(_activity, UIUtils.getRealHeight(_activity));
                    VfSlot adSlot = new VfSlot.Builder()
                            .setCodeId(ID)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(width, height)
                            .setAdLoadType(TTAdLoadType.LOAD)
                            .build();
                    mTTAdNative.loadNtExpressVn(adSlot, new TTVfNative.NtExpressVfListener() {
                        @Override
                        public void onError(int code, String message) {
                            System.out.println("原生开屏广告 onError " + message);
                            // Like SplashAd: the view goes without the launch-splash callback, and
                            // Lua gets the show error instead.
                            clear();
                            sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_error", String.valueOf(nAdFlowType));
                                }
                            });
                        }

                        @Override
                        public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                            // An empty result shows nothing and sends nothing to Lua.
                            if (ads == null || ads.size() == 0) return;
                            // Releases the ad from an earlier show on this flow type before mTTAd
                            // is replaced.
                            destroy();
                            mTTAd = ads.get(0);
                            // Listeners are bound before render because render reports its result
                            // through onRenderSuccess or onRenderFail.
                            bindAdListener(mTTAd);
                            mTTAd.render();
                        }
                    });
                }
            });
        }

        private void bindAdListener(TTNtExpressObject ad) {
            ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
                @Override
                public void onClicked(View view, int type) {
                    // Click and show events go to Lua on the GL thread, with the flow type as a
                    // string.
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success", String.valueOf(nAdFlowType));
                        }
                    });
                }

                @Override
                public void onShow(View view, int type) {
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", String.valueOf(nAdFlowType));
                        }
                    });
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    System.out.println("原生开屏广告 Render fail msg " + msg + " code:" + code);
                    // A render failure ends the ad like a timeout, so flow type 1 gets the
                    // launch-finished call rather than the show-error call.
                    removeAdView();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    addAdView(view);
                    // Cancelling first means a second render on this object leaves only one
                    // countdown, and the SPLASH_TIME of 5000 ms counts from render success, not
                    // from load.
                    mHandler.removeCallbacks(mTimeOver);
                    mHandler.postDelayed(mTimeOver, SPLASH_TIME);
                }
            });

            ad.setDislikeCallback(_activity, new TTVfDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Choosing a dislike reason closes the ad, while cancelling the dialog keeps
                    // it on screen.
                    removeAdView();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }

        /** Runs on the UI thread. At most one overlay per object: an earlier one is taken off first. */
        private void addAdView(View view) {
            if (_adView != null) {
                ((ViewGroup) _adView.getParent()).removeView(_adView);
                _adView = null;
            }
            // Inflated without a root, then given MATCH_PARENT params by addContentView, so the
            // overlay covers the content area above the views already there.
            _adView = LayoutInflater.from(_activity).inflate(R.layout.activity_splash, null);
            FrameLayout container = _adView.findViewById(R.id.splash_container);
            container.addView(view);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            _activity.addContentView(_adView, params);
        }

        /**
         * The work is posted to the UI thread because it touches views and the handler. The
         * countdown is cancelled first so it cannot fire later and send a second finish call.
         * clear never calls Lua itself.
         */
        void clear() {
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(mTimeOver);
                    if (_adView != null) {
                        ((ViewGroup) _adView.getParent()).removeView(_adView);
                        _adView = null;
                    }
                    destroy();
                }
            });
        }

        void removeAdView() {
            clear();
            // Only the launch splash tells Lua that it has finished.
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
         * Nulling mTTAd after release makes a repeated call a no-op.
         */
        void destroy() {
            if (mTTAd != null) {
                mTTAd.destroy();
                mTTAd = null;
            }
        }
    }
}
