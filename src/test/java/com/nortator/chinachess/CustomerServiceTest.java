/*
 * Checks two Lua-facing calls against a configuration that has a customer-service tip text and no
 * reachable account server: feedback must toast the configured tip, and the opinion collection
 * must toast the SDK's network-exception message.
 */
package com.nortator.chinachess;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Customer service and the opinion collection, from Lua's calls. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void feedbackShowsTheConfiguredTipWithoutUdeskAndOpinionsNeedTheAccountServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored first, so that ConfigImpl.init reads the tip from it.
        PlatformSharedUtils.setAppConfig(app, "{\"dl_sdk_customer_service_tip_text\":\"客服暂未开放\"}");
        ConfigImpl.getInstance().init(app, new AppConfigParams(app), false);
        PlatformFunction.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());

        PlatformFunction.openFeedBack();
        assertEquals("客服暂未开放", ShadowToast.getTextOfLatestToast());
        PlatformFunction.showOpinionCollection();
        // The same toast check, now expecting the message that the test name ties to the missing
        // account server.
        assertEquals(ErrorResult.NETWORK_EXCEPTION.getMessage(), ShadowToast.getTextOfLatestToast());
    }
}
