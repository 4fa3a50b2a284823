/*
 * Covers WeChat login from the account panel: the tap on the WeChat button, WeChat's answer
 * delivered to WXEntryActivity, and the token request that follows. It also covers what
 * WeChatNetwork.loginSuccessManager does for a minor under the anti-addiction rules. setUp stores
 * an app config, initialises ConfigImpl with it and calls DLLogin.login; login starts
 * AccountActivity and records every result in results. tapWeChat opens that panel from the
 * captured intent and presses WeChat with the privacy box ticked. Outcomes are read from toasts,
 * log lines, the intents started, and results.
 */
package com.nortator.games.sdk.wechatlogin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.lanse.chinachess.wxapi.WXEntryActivity;
import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.account.ui.fragment.LoginFragment;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** WeChat login from the login panel and WeChat's answer, and the anti-addiction rules after a WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class WeChatNetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every LoginResultInfo delivered to the login callback in this test.
     */
    private final List<LoginResultInfo> results = new ArrayList<LoginResultInfo>();
    /**
     * The AccountActivity intent that DLLogin.login started, reused so the panel opens as the
     * login call asked.
     */
    private Intent panelIntent;

    @Before
    public void setUp() {
        // The stored config turns accounts on and sets the WeChat app id; it is stored before
        // ConfigImpl.init so that init can read it.
        PlatformSharedUtils.setAppConfig(app, "{\"dl_sdk_account_enable\":true,\"dl_sdk_wechat_appid\":\"wx00test\"}");
        ConfigImpl.getInstance().init(app, new AppConfigParams(app), false);
        DLLogin.sharedInstance().login(new OnLoginCallback() {
            @Override
            public void onResult(LoginResultInfo loginResultInfo) {
                results.add(loginResultInfo);
            }
        });
        // The panel is started from the application context, so its intent is taken from the
        // application's shadow.
        panelIntent = shadowOf(app).getNextStartedActivity();
    }

    /** Opens the panel as DLLogin does and taps its WeChat button with the agreement ticked. */
    private AccountActivity tapWeChat() throws InterruptedException {
        AccountActivity panel = Robolectric.buildActivity(AccountActivity.class, panelIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The login fragment is found by its "LOGIN" tag once the looper has run the fragment
        // transaction.
        LoginFragment login = (LoginFragment) panel.getSupportFragmentManager().findFragmentByTag("LOGIN");
        ((CheckBox) login.getView().findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_checkbox"))).setChecked(true);
        // LoginFragment drops a click within 500 ms of the last one, on the wall clock.
        Thread.sleep(510);
        // The tap only counts with the privacy checkbox ticked and after the wait above.
        login.getView().findViewById(ResourcesUtil.getId("dl_sdk_acc_wechat_login")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void weChatLoginWithoutWeChatToastsNotInstalled() throws InterruptedException {
        // No WeChat package is registered in this test, so the tap ends in the not-installed
        // toast.
        tapWeChat();
        assertEquals(ErrorResult.WECHAT_NO_INSTALL.getMessage(), ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's answer as WeChat opens the app with it (the stand-in's form). */
    private Intent answer(int errCode, String code) {
        // Builds an explicit intent naming WXEntryActivity, carrying WeChat's error code and, on
        // success, the auth code.
        return new Intent().setClassName(app, "com.lanse.chinachess.wxapi.WXEntryActivity")
                .putExtra("wechat_err_code", errCode).putExtra("wechat_auth_code", code);
    }

    /**
     * True when any log line under tag contains text; it reads the whole log Robolectric kept for
     * that tag.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void weChatAnswerReachesTheTokenRequestWithItsCodeAndACancelStopsThere() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the com.tencent.mm package gets the tap past the installed check, on to the
        // point where an answer is awaited.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        AccountActivity panel = tapWeChat();

        // Error code -2 with no code is the cancelled answer.
        Intent cancel = answer(-2, null);
        // The intent resolves, so the manifest declares an activity for that class name.
        assertNotNull(app.getPackageManager().resolveActivity(cancel, 0));
        // WXEntryActivity finishes itself once it has handled the answer.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, cancel).setup().get().isFinishing());
        assertTrue(logged("DLAccount", "微信登录取消授权"));
        // After a cancel, the access_token request never starts.
        assertFalse(logged("DLAccount", "微信登录开始获取access_token"));
        // The account panel stays open after a cancel, so the user can try again.
        assertFalse(panel.isFinishing());

        // A success answer carrying the code wx-code-1 starts the access_token request.
        Robolectric.buildActivity(WXEntryActivity.class, answer(0, "wx-code-1")).setup();
        // No WeChat server answers here: the request ends in the network-error answer.
        for (int i = 0; i < 200 && !ErrorResult.NETWORK_EXCEPTION.getMessage().equals(ShadowToast.getTextOfLatestToast()); i++) {
            // Polls for up to 200 × 50 ms = 10 s: the request fails on a real thread, and idling
            // the looper delivers its toast.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ErrorResult.NETWORK_EXCEPTION.getMessage(), ShadowToast.getTextOfLatestToast());
        // The logged request has the oauth2 access_token path and carries the code from the
        // answer.
        assertTrue(logged("PlatformSdk", "/sns/oauth2/access_token?"));
        assertTrue(logged("PlatformSdk", "code=wx-code-1"));
    }

    /** A minor's login (real-name status 1); returns the pages it opens in order, a tip as its text. */
    private List<String> loginAsMinor(long antiStatus, long leftTime, String desc) {
        // Builds the login data WeChatNetwork reads: a user who is not an adult, with the
        // anti-addiction status and the seconds left given by the caller, an interval of 60, and
        // an optional description.
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", "1001");
        bundle.putString("VERIFY_TOKEN", "token");
        bundle.putLong("STATUS", 1L);
        bundle.putString("ADULT", "false");
        bundle.putLong("ANTI_ADDICTION_STATUS", antiStatus);
        bundle.putLong("ANTI_ADDICTION_LEFT_TIME", leftTime);
        bundle.putLong("ANTI_ADDICTION_INTERVAL", 60L);
        if (desc != null) {
            bundle.putString("ANTI_ADDICTION_DESC", desc);
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs on a plain Activity so that every page it starts can be read from that activity's
        // shadow.
        WeChatNetwork.loginSuccessManager(game, bundle);
        List<String> pages = new ArrayList<String>();
        Intent page;
        // getNextStartedActivity hands back the most recent start first, so inserting each page at
        // the front restores start order.
        while ((page = shadowOf(game).getNextStartedActivity()) != null) {
            String name = page.getStringExtra("PAGE");
            // A TIP page is recorded by its message, which lets a test compare the text shown.
            pages.add(0, "TIP".equals(name) ? page.getBundleExtra("BUNDLE").getString("ERROR_MSG") : name);
        }
        return pages;
    }

    @Test
    public void noPlayTimeLeftEndsTheLoginWithTheGivenOrDefaultText() {
        // Status 1 with 0 seconds left opens one tip page and signs nobody in.
        List<String> pages = loginAsMinor(1L, 0L, null);
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).startsWith("未成年玩家仅可在每周的周五、周六、周日及法定节假日"));
        // With a description given, the tip shows that text in place of the default.
        assertEquals("今日已无可玩时间", loginAsMinor(1L, 0L, "今日已无可玩时间").get(0));
        assertEquals(0, results.size());
    }

    @Test
    public void lessThanFiveOrTenMinutesLeftWarnsThenSignsIn() {
        // 300 s left becomes 5 minutes in the warning, followed by the LOGIN_SUCCESS page.
        List<String> pages = loginAsMinor(1L, 300L, null);
        assertEquals(ErrorResult.REMAIN_GAME_TIME.getMessage().replace("${count}", "5"), pages.get(0));
        assertEquals("LOGIN_SUCCESS", pages.get(1));
        // 600 s gives 10 minutes, which still warns.
        pages = loginAsMinor(1L, 600L, null);
        assertEquals(ErrorResult.REMAIN_GAME_TIME.getMessage().replace("${count}", "10"), pages.get(0));
        // 601 s is above the 10-minute mark, so there is no warning and only one page.
        assertEquals(1, loginAsMinor(1L, 601L, null).size());
        // Each of the three logins above signs in, so three results arrive, the first with the
        // token from the bundle.
        assertEquals(3, results.size());
        assertEquals(ErrorResult.LOGIN_SUCCESS.getCode(), results.get(0).getResultCode());
        assertEquals("token", results.get(0).getVerifyToken());
    }

    @Test
    public void minorWithoutTimeLimitIsTurnedAway() {
        // Status 0 means no play-time limit applies, and this minor is refused with the NONAGE
        // message.
        List<String> pages = loginAsMinor(0L, 0L, null);
        assertEquals(1, pages.size());
        assertEquals(ErrorResult.NONAGE.getMessage(), pages.get(0));
        assertEquals(0, results.size());
    }
}
