/*
 * Manages native express ads and reports their events to Lua. show resets the type's flags on the
 * caller's thread, then on the UI thread builds a hidden container, requests one ad and renders
 * it. The render callback fills the container and shows it unless the type was hidden or cleared
 * meanwhile. init must run before any show, since it supplies the activity, the thread listener
 * and the TTVfNative that every object uses. Load errors, shows, clicks and dislikes reach named
 * Lua global functions on the GL thread, with the flow type as a string.
 */
package com.nortator.sdk.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
 * Static holder for native express ads, one NativeAdObject per flow type, each working like
 * BannerAd: a show replaces that type's view and ad, the view stays hidden until the ad renders,
 * and a clear before the render discards the ad. The calls with a flow type act on that type
 * only (AdUtil's banner calls pass 2); the calls without act on every type.
 */
public class NativeAd {
    /**
     * Keyed by adFlowType. An object is created on the first show for that type and reused after
     * that.
     */
    private static Map<Integer, NativeAdObject> adObjectMap = new HashMap<Integer, NativeAdObject>();
    /**
     * The activity set by init; every ad view is added to its content.
     */
    private static Activity _activity = null;
    /**
     * Ad loader shared by all flow types; it is created once in init.
     */
    private static TTVfNative mTTAdNative;
    /**
     * Supplies runOnUiThread for view work and runOnGLThread for the Lua calls. Every object uses
     * it, so it must be set before the first show.
     */
    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener = null;
    /** Height asked for every native ad, in dp. */
    private static final int EXPRESS_VIEW_HEIGHT = 100;

    /**
     * A later init replaces the activity, listener and loader for objects already created too,
     * because they read these static fields.
     */
    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener listener) {
        _activity = activity;
        sCocos2dxHelperListener = listener;
        // Needs the manager from AdUtil.get(), so AdUtil must call TTVfSdk.init first.
        mTTAdNative = AdUtil.get().createVfNative(_activity);
    }

    /**
     * posX and posY are the ad's left and top offsets in px; the ad is as wide as the screen less
     * posX on each side. isExpress is not used: every native ad here is an express ad.
     */
    public static void show(String ID, int adFlowType, int posX, int posY, int isExpress) {
        // The printed line goes to standard output rather than the Android log tag.
        System.out.println("NativeAd show ID = " + ID + " adFlowType = " + adFlowType);
        // The first show for a type creates its object; later shows reuse it, so the type's flags
        // live on across shows.
        if (adObjectMap.get(adFlowType) == null) {
            adObjectMap.put(adFlowType, new NativeAdObject(adFlowType));
        }
        adObjectMap.get(adFlowType).show(ID, posX, posY);
    }

    /**
     * Clears every type that has been shown at least once. The objects stay in the map for later
     * shows.
     */
    public static void clear() {
        for (Map.Entry<Integer, NativeAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().clear();
        }
    }

    /**
     * A type never shown has no object, so clear, hide and resume for it do nothing.
     */
    public static void clear(int adFlowType) {
        if (adObjectMap.get(adFlowType) != null) {
            adObjectMap.get(adFlowType).clear();
        }
    }

    /**
     * Hide and resume work only on visibility; they neither load nor release ads.
     */
    public static void hideNativeAD() {
        for (Map.Entry<Integer, NativeAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().hide();
        }
    }

    public static void hideNativeAD(int adFlowType) {
        if (adObjectMap.get(adFlowType) != null) {
            adObjectMap.get(adFlowType).hide();
        }
    }

    public static void resumeNativeAD() {
        for (Map.Entry<Integer, NativeAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().resume();
        }
    }

    public static void resumeNativeAD(int adFlowType) {
        if (adObjectMap.get(adFlowType) != null) {
            adObjectMap.get(adFlowType).resume();
        }
    }

    /**
     * Like BannerAd.getBannerHide: true while the type's view exists and is hidden, which includes
     * the time between show and render; false when that type has no view.
     */
    public static boolean getNativeHide(int adFlowType) {
        // A type without an object counts as not hidden.
        return adObjectMap.get(adFlowType) != null && adObjectMap.get(adFlowType).getHide();
    }

    /**
     * Releases only the ad objects. Removing the views is left to clear().
     */
    public static void destroy() {
        // After this, resume can still make an old view visible, because the views and the
        // bAdReady flags are kept.
        for (Map.Entry<Integer, NativeAdObject> entry : adObjectMap.entrySet()) {
            entry.getValue().destroy();
        }
    }

    /**
     * State of one flow type. The flags are written on whichever thread calls show, clear, hide or
     * resume, while the views are changed only inside runnables posted to the UI thread.
     */
    private static class NativeAdObject {
        private final int nAdFlowType;
        /**
         * Root view inflated by show and added to the activity's content; removeAdverView sets it
         * back to null.
         */
        private View adverView = null;
        /**
         * Container inside adverView that holds the rendered ad view and carries the posX and posY
         * margins.
         */
        private RelativeLayout mExpressContainer;
        /**
         * The ad being loaded or shown; destroy releases it and sets it back to null.
         */
        private TTNtExpressObject mTTAd;
        /**
         * Set by hide and cleared by show and resume. A render that arrives while it is set leaves
         * the view GONE.
         */
        private boolean bInHide = false;
        /** Set only by a successful render. resume will not make the view visible before that. */
        private boolean bAdReady = false;
        /** Cleared at once by clear() and set by show(). A later render discards the ad. */
        private boolean bCanShowAd = true;

        NativeAdObject(int adFlowType) {
            nAdFlowType = adFlowType;
        }

        /**
         * The flags are reset on the calling thread before the UI work is posted, so a render from
         * an earlier show that arrives afterwards is not discarded as cleared.
         */
        void show(final String ID, final int posX, final int posY) {
            bInHide = false;
            bCanShowAd = true;
            bAdReady = false;

            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous view is removed and the previous ad released first, so a
                    // repeated show replaces rather than stacks.
                    removeAdverView();
                    destroy();

                    // Inflated without a root, so the layout params come from the addContentView
                    // call below.
                    adverView = LayoutInflater.from(_activity).inflate(R.layout.activity_native_ad, null);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    _activity.addContentView(adverView, lp);
                    // Added hidden. It becomes visible only when the ad renders, unless hidden since.
                    adverView.setVisibility(View.GONE);

                    mExpressContainer = adverView.findViewById(R.id.native_container);
                    RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) mExpressContainer.getLayoutParams();
                    // posX and posY move the container in from the left and top; no right or
                    // bottom margin is set.
                    params.leftMargin = posX;
                    params.topMargin = posY;
                    mExpressContainer.setLayoutParams(params);
                    // Empties the fresh container before any ad view is added to it.
                    mExpressContainer.removeAllViews();

                    // The requested width is the screen width less posX on both sides, converted
                    // by UIUtils.px2dip. For example, a 1080 px screen with posX 40 gives 1000 px
                    // before conversion.
                    int expressViewWidth = UIUtils.px2dip(_activity, _activity.getResources().getDisplayMetrics().widthPixels - 2 * posX);

                    // One ad is requested at the computed width and the fixed height, with deep
                    // links allowed.
                    VfSlot adSlot = new VfSlot.Builder()
                            .setCodeId(ID)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(expressViewWidth, EXPRESS_VIEW_HEIGHT)
                            .setAdLoadType(TTAdLoadType.LOAD)
                            .build();
                    mTTAdNative.loadNtExpressVn(adSlot, new TTVfNative.NtExpressVfListener() {
                        @Override
                        public void onError(int code, String message) {
                            System.out.println("NativeAd load error : " + code + ", " + message);
                            // A load error removes the view and releases any ad before Lua is
                            // told.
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
                            // An empty result does nothing more: the view stays GONE and Lua gets
                            // no error call.
                            if (ads == null || ads.size() == 0) {
                                return;
                            }
                            // Only the first ad is used, since the slot asks for one.
                            mTTAd = ads.get(0);
                            // The listener is bound before render so that the render result
                            // reaches onRenderSuccess or onRenderFail.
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
                    // Lua calls are posted to the GL thread rather than made from the ad SDK's
                    // callback thread.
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
                    // A failed render is only printed. The view stays GONE, bAdReady stays false
                    // and Lua is not told.
                    System.out.println("NativeAd Render fail msg " + msg + " code:" + code);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Cleared between request and render: the ad is released instead of shown.
                    if (!bCanShowAd) {
                        clear();
                        return;
                    }
                    // From now on resume may make the view visible.
                    bAdReady = true;
                    if (mExpressContainer != null) {
                        // Any earlier rendered view is dropped, so the container holds only this
                        // render's view.
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                        // If hide was called between show and render, the view stays GONE until
                        // resume.
                        if (!bInHide)
                            adverView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A dislike choice from the user removes the ad the same way clear does, then calls
            // the Lua function for a closed ad.
            ad.setDislikeCallback(_activity, new TTVfDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    clear();
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed", String.valueOf(nAdFlowType));
                        }
                    });
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }

        /**
         * Detaches the root from whatever parent it has and forgets it. This must run on the UI
         * thread.
         */
        private void removeAdverView() {
            if (adverView != null) {
                ViewParent parent = adverView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adverView);
                }
                adverView = null;
            }
        }

        void clear() {
            // The flag is set at once on the calling thread, so a render that comes before the
            // posted removal already discards the ad.
            bCanShowAd = false;
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeAdverView();
                    destroy();
                }
            });
        }

        /**
         * bInHide is set before posting, so a render that arrives in between also leaves the view
         * hidden.
         */
        void hide() {
            bInHide = true;
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adverView != null)
                        adverView.setVisibility(View.GONE);
                }
            });
        }

        void resume() {
            bInHide = false;
            sCocos2dxHelperListener.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Before a successful render there is nothing to show, so resume leaves the
                    // view GONE and only clears bInHide.
                    if (adverView != null && bAdReady)
                        adverView.setVisibility(View.VISIBLE);
                }
            });
        }

        boolean getHide() {
            // This reads the view's current visibility, so it reflects hide or resume only after
            // their posted UI runnables have run.
            return adverView != null && adverView.getVisibility() == View.GONE;
        }

        void destroy() {
            // Releases the ad only. The view and the container stay attached until removeAdverView
            // runs.
            if (mTTAd != null) {
                mTTAd.destroy();
                mTTAd = null;
            }
        }
    }
}
