/*
 * Exercises the banner, splash, native, reward-video and personalized-ad rules through AdUtil's
 * static methods, the way Lua calls them, on a Cocos2dxActivity whose ad SDK is marked ready. What
 * Lua is told is read from Cocos2dxLuaJavaBridge's call record, which setUp clears, formatted by
 * lua() as name(arg) strings. Ad loads and renders are posted to the main looper, so the tests
 * step them with idle(), runOneTask() or idleFor() to catch each state in between. Hide and splash
 * state are read back through AdUtil's and NativeAd's getters.
 */
package com.nortator.sdk.ad;

import android.os.Looper;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the Pangle ad classes rest on, driven through AdUtil's static entries as Lua calls
 * them, on an engine activity with the ad SDK started.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private Cocos2dxActivity activity;

    @Before
    public void setUp() {
        // setUp initialises AdUtil on a new engine activity, idles, marks the SDK ready, sets
        // shouldPlayVideo to false, and clears what Lua has been told.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        AdUtil.init(activity, activity);
        idle();
        AppActivity.setAdSDKInitResult(true);
        AdUtil.setShouldPlayVideo(false);
        Cocos2dxLuaJavaBridge.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats each recorded Lua call as name(arg), in the order the calls were made.
     */
    private static List<String> lua() {
        List<String> calls = new ArrayList<String>();
        for (String[] call : Cocos2dxLuaJavaBridge.getCalls()) {
            calls.add(call[0] + "(" + call[1] + ")");
        }
        return calls;
    }

    @Test
    public void bannerStaysHiddenUntilRenderedAndWhileHidden() {
        AdUtil.showBanner("banner", 2, 100, 1);
        // A banner that is still loading counts as hidden, with flow type 2 taken from the second
        // argument.
        assertTrue(AdUtil.getBannerHide());
        // Not rendered yet: a resume does not show the empty view.
        AdUtil.resumeBanner();
        assertTrue(AdUtil.getBannerHide());

        // Idling runs the load and then the render, after which the banner shows and Lua hears the
        // success for flow type 2.
        idle();
        assertFalse(AdUtil.getBannerHide());
        assertTrue(lua().contains("Jave_call_show_ad_success(2)"));

        AdUtil.hideBanner();
        assertTrue(AdUtil.getBannerHide());
        // A resume after a hide shows the rendered banner again.
        AdUtil.resumeBanner();
        assertFalse(AdUtil.getBannerHide());

        // Hidden while loading: the rendered ad stays hidden.
        AdUtil.showBanner("banner", 2, 100, 1);
        AdUtil.hideBanner();
        idle();
        // A hide that arrives while the banner loads still holds once the render has run.
        assertTrue(AdUtil.getBannerHide());
    }

    @Test
    public void bannerClearedBeforeRenderIsDiscarded() {
        AdUtil.showBanner("banner", 2, 100, 1);
        // Only the load answer runs: the ad is loaded, its render is still pending.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AdUtil.closeBanner();
        idle();

        // After closeBanner the hide flag reads false, and the late render neither tells Lua of a
        // show nor reports the page event.
        assertFalse(AdUtil.getBannerHide());
        assertFalse(lua().contains("Jave_call_show_ad_success(2)"));
        assertFalse(lua().contains("Java_call_doReportPageEvent(banner广告-加载成功展示)"));
    }

    @Test
    public void launchSplashTellsLuaItFinished() {
        // Two splash requests, flow types 1 and 3, are made before the looper runs.
        AdUtil.showSplashAd("splash", 1);
        AdUtil.showSplashAd("splash", 3);
        idle();
        assertTrue(AdUtil.getInSplashAd());
        assertTrue(lua().contains("Jave_call_show_ad_success(1)"));

        // Moving the looper clock on by 6 s lets the splash end on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(AdUtil.getInSplashAd());
        // Only the launch splash (flow type 1) hands control back.
        List<String> calls = lua();
        // The first and last index match and the call is present, so Lua hears exactly one
        // finished call, from flow type 1.
        assertEquals(calls.indexOf("Jave_call_lanuchSplashAd_after()"), calls.lastIndexOf("Jave_call_lanuchSplashAd_after()"));
        assertTrue(calls.contains("Jave_call_lanuchSplashAd_after()"));
    }

    @Test
    public void nativeSplashEndsLikeTheLaunchSplash() {
        AdUtil.showNativeSplashAd("native-splash", 1);
        idle();
        assertTrue(AdUtil.getInSplashAd());
        assertTrue(lua().contains("Jave_call_show_ad_success(1)"));

        // Lua takes it down itself: no "finished" call.
        AdUtil.removeSplashAd();
        assertFalse(AdUtil.getInSplashAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(lua().contains("Jave_call_lanuchSplashAd_after()"));

        // Left to run out, the native splash ends as the launch splash does, with the finished
        // call.
        AdUtil.showNativeSplashAd("native-splash", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(AdUtil.getInSplashAd());
        assertTrue(lua().contains("Jave_call_lanuchSplashAd_after()"));
    }

    @Test
    public void preloadedRewardVideoWaitsForTheShowRequest() throws Exception {
        // Preloading both ids tells Lua nothing until a show is requested.
        AdUtil.preLoadRewardVideoAd("{\"idList\":[\"r1\",\"r2\"]}");
        idle();
        assertTrue(lua().isEmpty());

        // Showing r1 with flow type 7 plays the preloaded video to the end: success, reward (0),
        // then close.
        AdUtil.showRewardVideoAd("r1", 7, "user");
        idle();
        List<String> calls = lua();
        assertTrue(calls.contains("Jave_call_show_ad_success(7)"));
        assertTrue(calls.contains("Jave_call_play_reward_ad_success(0)"));
        assertTrue(calls.contains("Java_call_ad_closed(7)"));
    }

    @Test
    public void nativeAdHidesAndClosesPerFlowType() {
        // Flow type 4 is the second argument, and it is the key that getNativeHide is read by.
        AdUtil.showNativeAD("native", 4, 20, 300, 1);
        idle();
        assertTrue(lua().contains("Jave_call_show_ad_success(4)"));

        // The banner calls act on flow type 2 only.
        AdUtil.hideBanner();
        // hideBanner leaves flow type 4 alone.
        assertFalse(NativeAd.getNativeHide(4));
        AdUtil.hideNativeAD();
        assertTrue(NativeAd.getNativeHide(4));
        AdUtil.resumeNativeAD();
        assertFalse(NativeAd.getNativeHide(4));

        AdUtil.closeNativeAD();
        // Closing the native ad leaves its hide flag false.
        assertFalse(NativeAd.getNativeHide(4));
    }

    @Test
    public void personalizedSwitchReachesTheAdData() throws Exception {
        // The JSON array's first entry is named personal_ads_type, with value "1" for true and "0"
        // for false.
        JSONArray data = new JSONArray(AdUtil.getPersonalizedAdData(true));
        assertEquals("personal_ads_type", data.getJSONObject(0).getString("name"));
        assertEquals("1", data.getJSONObject(0).getString("value"));
        assertEquals("0", new JSONArray(AdUtil.getPersonalizedAdData(false)).getJSONObject(0).getString("value"));

        // updatePersonalizedAd stores the switch in AppActivity, where getPersonalizedAd reads it
        // back.
        AdUtil.updatePersonalizedAd(false);
        assertFalse(AppActivity.getPersonalizedAd());
        AdUtil.updatePersonalizedAd(true);
        assertTrue(AppActivity.getPersonalizedAd());
    }
}
