/*
 * Opens the account login panel through DLLogin or PlatformFunction and checks which buttons show
 * and what they do. setConfig stores an app config JSON and re-initialises ConfigImpl from it, so
 * the panel reads the account switch and the login kinds from there. openPanel takes the
 * AccountActivity intent that the call queued on the application, builds that activity with it and
 * runs the main looper; view then finds widgets by resource name in the fragment tagged LOGIN.
 * Each test changes the config and restores it in tearDown, and waits in setUp because of the
 * click debounce.
 */
package com.nortator.games.sdk.account.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.nortator.chinachess.PlatformFunction;
import com.nortator.games.sdk.account.DLLogin;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login panel as DLLogin opens it, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<LoginResultInfo> results = new ArrayList<LoginResultInfo>();
    /**
     * Stands in for the game's login callback and records every result, so a test can count them
     * and read their code and login type.
     */
    private final OnLoginCallback game = new OnLoginCallback() {
        @Override
        public void onResult(LoginResultInfo loginResultInfo) {
            results.add(loginResultInfo);
        }
    };

    /**
     * Storing the JSON alone is not enough: ConfigImpl.init must run again, or the panel keeps the
     * values it read earlier.
     */
    static void setConfig(Application app, String json) {
        PlatformSharedUtils.setAppConfig(app, json);
        ConfigImpl.getInstance().init(app, new AppConfigParams(app), false);
    }

    /** The panel activity that the last call started. */
    static AccountActivity openPanel(Application app) {
        // The login calls start the panel from the application context, so the intent is read from
        // the application's shadow, not from an activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity with the queued intent keeps any extras the caller put in it;
        // idling then lets the fragment attach and lay out its views.
        AccountActivity panel = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    static View view(AccountActivity panel, String name) {
        // Ids are looked up by name through ResourcesUtil, so the test follows the panel's layout
        // names, not compiled R fields.
        return panel.getSupportFragmentManager().findFragmentByTag("LOGIN").getView().findViewById(ResourcesUtil.getId(name));
    }

    @Before
    public void setUp() throws InterruptedException {
        setConfig(app, "{\"dl_sdk_account_enable\":true,\"dl_sdk_login_type\":\"\"}");
        // LoginFragment drops a click within 500 ms of the last one, on the wall clock.
        Thread.sleep(510);
    }

    @After
    public void tearDown() {
        // Restores the default config, so a switch turned off in one test does not carry over to
        // later ones.
        setConfig(app, "{\"dl_sdk_account_enable\":true,\"dl_sdk_login_type\":\"\"}");
    }

    @Test
    public void showLoginPanelOpensThePanelWhereAnUntickedLoginOnlyToasts() {
        // showLoginPanel needs PlatformFunction to hold an activity first; a plain
        // Cocos2dxActivity is enough here.
        PlatformFunction.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        PlatformFunction.showLoginPanel(false);
        AccountActivity panel = openPanel(app);

        // Opened with false, the panel hides the back-to-game button.
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_login_back_game").getVisibility());
        // The privacy checkbox starts unticked, so the guest login only shows a toast: no activity
        // is started and the panel stays open.
        view(panel, "dl_sdk_acc_guest_login").performClick();
        assertEquals("请先同意并勾选下方用户协议和指引", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(panel).getNextStartedActivity());
        assertFalse(panel.isFinishing());
    }

    @Test
    public void backToGameReportsCancelWithTheSavedLoginTypeAndCloses() {
        // A saved login type of 2 marks that button as the last used one when reLogin opens the
        // panel.
        AccSharedUtils.setLoginType(app, 2);
        DLLogin.sharedInstance().reLogin(game);
        AccountActivity panel = openPanel(app);

        assertEquals(View.VISIBLE, view(panel, "dl_sdk_acc_wechat_last_login").getVisibility());
        ((CheckBox) view(panel, "dl_sdk_acc_login_privacy_checkbox")).setChecked(true);
        view(panel, "dl_sdk_acc_login_back_game").performClick();

        // Going back reports exactly one result, LOGIN_CANCEL, carrying the saved type 2, and
        // closes the panel.
        assertEquals(1, results.size());
        assertEquals(ErrorResult.LOGIN_CANCEL.getCode(), results.get(0).getResultCode());
        assertEquals(2, results.get(0).getLoginType());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void buttonsFollowTheLoginKindsAndTheAccountSwitch() {
        // With login kinds "1,5", only the common and webcast buttons show, together with the
        // agreement row.
        setConfig(app, "{\"dl_sdk_account_enable\":true,\"dl_sdk_login_type\":\"1,5\"}");
        DLLogin.sharedInstance().login(game);
        AccountActivity panel = openPanel(app);
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_guest_login").getVisibility());
        assertEquals(View.VISIBLE, view(panel, "dl_sdk_acc_common_login").getVisibility());
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_wechat_login").getVisibility());
        assertEquals(View.VISIBLE, view(panel, "dl_sdk_acc_webcast_login").getVisibility());
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_channel_login").getVisibility());
        assertEquals(View.VISIBLE, view(panel, "dl_sdk_acc_login_privacy_parent").getVisibility());

        // Account system off: only the channel login, no agreement to tick.
        setConfig(app, "{\"dl_sdk_account_enable\":false,\"dl_sdk_login_type\":\"0,1,2,4\"}");
        // Each login call queues a new panel intent, and openPanel takes that one, not the earlier
        // panel.
        DLLogin.sharedInstance().login(game);
        panel = openPanel(app);
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_guest_login").getVisibility());
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_common_login").getVisibility());
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_wechat_login").getVisibility());
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_webcast_login").getVisibility());
        assertEquals(View.VISIBLE, view(panel, "dl_sdk_acc_channel_login").getVisibility());
        assertEquals(View.GONE, view(panel, "dl_sdk_acc_login_privacy_parent").getVisibility());
    }
}
