/*
 * Starts ads through AppActivity's and AdUtil's static methods on a live AppActivity and checks,
 * through Cocos2dxLuaJavaBridge's call record, what Lua hears. setUp builds the game and clears
 * the record after start-up, so each test sees only its own calls. Reflection is used to reset
 * static fields (the pending interstitial and AdUtil's init flag) and to reach the reward video's
 * listener. A test can then replay states that public calls cannot reach.
 */
package org.cocos2dx.lua;

import android.os.Looper;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.nortator.sdk.ad.AdUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ads as Lua starts them from AppActivity's and AdUtil's static entries, and what Lua hears.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityAdTest {
    /**
     * The controller is kept so a test can move the game through pause, stop, restart and resume.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        Cocos2dxLuaJavaBridge.reset();
    }

    /** showInterstitialAd's request stays for good: later test activities would show their preload. */
    @After
    public void tearDown() throws Exception {
        // The static field is cleared through reflection because it is private.
        Field pending = AppActivity.class.getDeclaredField("bShowInterAd");
        pending.setAccessible(true);
        pending.setBoolean(null, false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> lua() {
        List<String> calls = new ArrayList<String>();
        for (String[] call : Cocos2dxLuaJavaBridge.getCalls()) {
            calls.add(call[0] + "(" + call[1] + ")");
        }
        return calls;
    }

    @Test
    public void baiduBannerInterstitialAndRewardVideoReachLua() throws Exception {
        AppActivity.showBanner();
        idle();
        // The banner shown through AppActivity reports flow type 0.
        assertTrue(lua().contains("Jave_call_show_ad_success(0)"));
        AppActivity.hideBanner();
        idle();

        Cocos2dxLuaJavaBridge.reset();
        AppActivity.showInterstitialAd();
        idle();
        // The interstitial gives exactly one call, its show success for flow type 1.
        assertEquals("[Jave_call_show_ad_success(1)]", lua().toString());

        Cocos2dxLuaJavaBridge.reset();
        AppActivity.showRewardVideoAd();
        idle();
        // Watched to the end: the reward only, no "not earned" on close.
        assertEquals("[Jave_call_show_ad_success(3), Jave_call_play_reward_ad_success(0)]", lua().toString());

        // The next video is closed before its end: "not earned".
        Cocos2dxLuaJavaBridge.reset();
        AppActivity.showRewardVideoAd();
        Field listener = RewardVideoAd.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((RewardVideoAd.RewardVideoAdListener) listener.get(AppActivity.mRewardVideoAd)).onAdClose(0.4f);
        idle();
        // Closing early reports a reward result of 1.
        assertTrue(lua().contains("Jave_call_play_reward_ad_success(1)"));
    }

    @Test
    public void adCallsWaitForTheSdkAndARewardRequestStartsIt() throws Exception {
        assertTrue(AppActivity.getAdSDKInit());

        // As before the SDK has been started in this process.
        AppActivity.setAdSDKInitResult(false);
        // AppActivity's ready flag and AdUtil's private sInit both have to be cleared to bring
        // back the state from before the SDK was started.
        Field sInit = AdUtil.class.getDeclaredField("sInit");
        sInit.setAccessible(true);
        sInit.setBoolean(null, false);

        AdUtil.showBanner("banner", 2, 100, 1);
        AdUtil.showInterstitialAd("inter", 3);
        idle();
        // Without the SDK, the banner and interstitial requests are dropped: Lua hears nothing,
        // and the banner is not marked hidden.
        assertTrue(lua().isEmpty());
        assertFalse(AdUtil.getBannerHide());

        AdUtil.showRewardVideoAd("reward", 6, "user");
        idle();
        // The reward request starts the SDK, yet its own result waits.
        assertTrue(AppActivity.getAdSDKInit());
        assertTrue(lua().isEmpty());

        // The request is replayed 1 s after the SDK is ready.
        Thread.sleep(1500);
        // The real-time wait above runs 0.5 s past the 1 s replay delay, so idling now runs the
        // replayed request.
        idle();
        List<String> calls = lua();
        assertTrue(calls.contains("Jave_call_show_ad_success(6)"));
        assertTrue(calls.contains("Jave_call_play_reward_ad_success(0)"));
        assertTrue(calls.contains("Java_call_ad_closed(6)"));
    }

    @Test
    public void launchSplashIsTakenDownWhenTheGameComesBackFromTheBackground() {
        AdUtil.showSplashAd("sp-1001", 1);
        idle();
        assertTrue(AdUtil.getInSplashAd());
        // A trip through the background and back takes down a splash that is still up.
        game.pause().stop().restart().resume();
        idle();
        assertFalse(AdUtil.getInSplashAd());
    }
}
