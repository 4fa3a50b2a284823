/*
 * Shows one banner at a time, with its state held in static fields that init must fill first,
 * because every other method uses the listener and loader set there. show, on the UI thread,
 * removes the previous view and ad, adds a freshly inflated layout hidden, places it by topMargin
 * and requests one ad. When the ad loads it is rendered, and a successful render puts the view in
 * the container and makes it visible. A load error, render failure or disliked ad calls clear and
 * notifies Lua on the GL thread. The flags bInHide, bAdReady and bCanShowAd carry hide, resume and
 * clear requests that arrive before the asynchronous render finishes.
 */
package com.nortator.sdk.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.TTAdLoadType;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.lanse.chinachess.R;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class BannerAd {
    private static Activity _activity = null;
    /**
     * The inflated banner layout added to the activity's content; null after clear.
     */
    private static View adverView = null;
    private static TTVfNative mTTAdNative;
    /**
     * Container inside adverView that receives the rendered ad view; replaced on every show.
     */
    private static RelativeLayout mExpressContainer;
    /**
     * The loaded ad object; destroy releases it and sets it to null.
     */
    private static TTNtExpressObject mTTAd;
    /**
     * Never reset, so the download-active message is logged only the first time across all
     * banners.
     */
    private static boolean mHasShowDownloadActive = false;
    /**
     * Set by hideBanner, cleared by resumeBanner and show; while it is set, a finished render
     * leaves the view GONE.
     */
    private static boolean bInHide = false;
    /**
     * False from show until render success; resumeBanner only makes the view visible when it is
     * true, so resuming early does not show an empty frame.
     */
    private static boolean bAdReady = false;
    /**
     * Cleared by clear and set by show; a render that completes after clear tears the banner down
     * instead of showing it.
     */
    private static boolean bCanShowAd = true;
    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener = null;
    public static void init(Activity activity, Cocos2dxHelper.Cocos2dxHelperListener listener) {
        _activity = activity;
        sCocos2dxHelperListener = listener;
        mTTAdNative = AdUtil.get().createVfNative(_activity);
    }
    /**
     * Runs on the caller's thread; clear and show call it from their UI-thread runnables.
     */
    public static void destroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
    /**
     * The flag is set at once on the calling thread, so a render that finishes before the posted
     * runnable runs still sees it.
     */
    public static void clear() {
        bCanShowAd = false;
        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adverView != null) {
                    ViewParent parent = adverView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup)parent).removeView(adverView);
                    }
                    adverView = null;
                }
                destroy();
            }
        });
    }
    /**
     * The flag is set before posting, so a render that completes in the meantime also keeps the
     * view hidden.
     */
    public static void hideBanner() {
        System.out.println("showBanner hideBanner");
        bInHide = true;

        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adverView != null)
                    adverView.setVisibility(View.GONE);
            }
        });
    }

    public static void resumeBanner() {
        System.out.println("showBanner resumeBanner");
        bInHide = false;

        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adverView != null && bAdReady)
                    adverView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The flags are reset synchronously, which cancels an earlier clear or hide before the new
     * request starts.
     */
    public static void show(final String ID, final int adFlowType, final int topMargin, int isExpress) {
        System.out.println("showBanner show ID = " + ID);
        bInHide = false;
        bCanShowAd = true;
        bAdReady = false;

        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adverView != null) {
                    ViewParent parent = adverView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup)parent).removeView(adverView);
                        adverView = null;
                    }
                }

                destroy();

                adverView = LayoutInflater.from(_activity).inflate(R.layout.activity_express_banner, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                _activity.addContentView(adverView, lp);
                // Stays GONE until onRenderSuccess, so getBannerHide reports true between show and
                // render.
                adverView.setVisibility(View.GONE);

                mExpressContainer = adverView.findViewById(R.id.express_container);
                RelativeLayout.MarginLayoutParams containerParams = (RelativeLayout.MarginLayoutParams)mExpressContainer.getLayoutParams();
                // The ad tag sits 2 px below the container and the background 20 px above it; with
                // topMargin 300 they land at 300, 302 and 280.
                containerParams.topMargin = topMargin;
                mExpressContainer.setLayoutParams(containerParams);

                mExpressContainer.removeAllViews();

                RelativeLayout rlAdTag = adverView.findViewById(R.id.ad_tag);
                RelativeLayout.MarginLayoutParams adTagParams = (RelativeLayout.MarginLayoutParams)rlAdTag.getLayoutParams();
                adTagParams.topMargin = topMargin + 2;
                rlAdTag.setLayoutParams(adTagParams);

                RelativeLayout rlAdBgContainer = adverView.findViewById(R.id.ad_bg_container);
                RelativeLayout.MarginLayoutParams bgContainerParams = (RelativeLayout.MarginLayoutParams)rlAdBgContainer.getLayoutParams();
                bgContainerParams.topMargin = topMargin - 20;
                rlAdBgContainer.setLayoutParams(bgContainerParams);

                ImageView imageView = rlAdBgContainer.findViewById(R.id.ad_bg);

                // Screen width minus 40 px, converted to dp, is the width given to the ad slot.
                int expressViewWidth = UIUtils.px2dip(_activity, _activity.getResources().getDisplayMetrics().widthPixels - 40);
                int expressViewHeight = 100;

                // The upper half keeps a height of 100 dp; lower down, the height is the rest of
                // the real screen. With a width of 1080 px, a topMargin of 400 gives 100, while a
                // topMargin of 1800 on a 2340 px screen gives px2dip(520).
                if (topMargin <= _activity.getResources().getDisplayMetrics().widthPixels / 2)
                    expressViewHeight = 100;
                else {
                    int h = UIUtils.getRealHeight(_activity);
                    expressViewHeight = UIUtils.px2dip(_activity, h - topMargin - 20);
                }

                System.out.println("expressViewWidth = " + expressViewWidth + "expressViewHeight = " + expressViewHeight);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The background is the banner size converted back to px plus 40 px, which fills
                // the 20 px offset set above.
                params.width = UIUtils.dp2px(_activity, expressViewWidth) + 40;
                params.height = UIUtils.dp2px(_activity, expressViewHeight) + 40;
                imageView.setLayoutParams(params);

                VfSlot adSlot = new VfSlot.Builder()
                        .setCodeId(ID)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                // The callbacks run later; adFlowType is captured so Lua can tell which request
                // they belong to.
                mTTAdNative.loadBnExpressVb(adSlot, new TTVfNative.NtExpressVfListener() {
                    @Override
                    public void onError(int code, String message) {
                        System.out.println("showBanner load error : " + code + ", " + message);
                        // clear only posts its view work to the UI thread; Lua then receives the
                        // error with the flow type as a string.
                        clear();

                        sCocos2dxHelperListener.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_error", String.valueOf(adFlowType));
                            }
                        });
                    }

                    @Override
                    public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                        // An empty result is dropped without telling Lua, and the view stays GONE.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }

                        // An earlier show's ad that loaded late is released, not left behind.
                        destroy();
                        mTTAd = ads.get(0);
                        mTTAd.setSlideIntervalTime(3000);
                        // Listeners are bound before render so that the render callbacks reach
                        // them.
                        bindBannerAdListener(mTTAd, adFlowType);
                        mTTAd.render();

                        System.out.println("showBanner 开始渲染");
                    }
                });
            }
        });
    }

    private static void bindBannerAdListener(TTNtExpressObject ad, final int adFlowType) {
        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                System.out.println("showBanner 广告被点击");

                sCocos2dxHelperListener.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success", String.valueOf(adFlowType));
                    }
                });
            }

            @Override
            public void onShow(View view, int type) {
                System.out.println("showBanner 广告展示");

                sCocos2dxHelperListener.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", String.valueOf(adFlowType));
                    }
                });
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                System.out.println("showBanner Render fail msg " + msg + " code:" + code);
                // Like a load error: the banner is taken down and Lua is told.
                clear();
                sCocos2dxHelperListener.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_error", String.valueOf(adFlowType));
                    }
                });
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                System.out.println("showBanner 渲染成功 height = " + height);

                // clear was called after this show began, so the banner is removed instead of
                // shown.
                if (!bCanShowAd) {
                    System.out.println("not bCanShowAd");
                    clear();

                    return;
                }

                bAdReady = true;

                // Emptying the container first keeps only the latest rendered view in it.
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(view);

                    if (!bInHide)
                        adverView.setVisibility(View.VISIBLE);
                }

                sCocos2dxHelperListener.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_doReportPageEvent", "banner广告-加载成功展示");
                    }
                });
            }
        });

        bindDislike(ad, false, adFlowType);

        // 只有下载类广告才需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                System.out.println("showBanner 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Logs only the first active-download callback.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    System.out.println("showBanner 下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                System.out.println("showBanner 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                System.out.println("showBanner 下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                System.out.println("showBanner 安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                System.out.println("showBanner 点击安装");
            }
        });
    }

    /**
     * Choosing a dislike reason removes the banner and tells Lua through Java_call_ad_closed;
     * cancelling leaves the banner in place.
     */
    private static void bindDislike(TTNtExpressObject ad, boolean customStyle, final int adFlowType) {
        ad.setDislikeCallback(_activity, new TTVfDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                System.out.println("showBanner selected 点击 " + value);
                clear();

                sCocos2dxHelperListener.runOnGLThread(new Runnable(){
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed", String.valueOf(adFlowType));
                    }
                });
            }

            @Override
            public void onCancel() {
                System.out.println("showBanner 点击取消 ");
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * True only while a view exists and is GONE, which includes the time before render success;
     * after clear the view is null, so this returns false.
     */
    public static boolean getBannerHide() {
        if (adverView != null && adverView.getVisibility() == View.GONE)
            return true;
        else
            return false;
    }
}
