/*
 * Checks that LauncherConfig, PrivacyConfig and SuitableAgeConfig, once each one's init has run on
 * the application, expose values that match the app's string resources. AppConfigParams is rebuilt
 * first, because its static map outlives individual tests.
 */
package com.nortator.games.sdk.launcher.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanse.chinachess.R;
import com.nortator.games.sdk.core.config.AppConfigParams;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PrivacyConfig, SuitableAgeConfig and LauncherConfig read their values by name. */
@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {

    @Test
    public void readTheirValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static hashMap is shared by every test in the process; setting it to null before
        // constructing AppConfigParams keeps state left by another test from deciding the values
        // read here.
        Field hashMap = AppConfigParams.class.getDeclaredField("hashMap");
        hashMap.setAccessible(true);
        hashMap.set(null, null);
        new AppConfigParams(app);

        LauncherConfig.init(app);
        assertEquals("org.cocos2dx.lua.AppActivity", LauncherConfig.gameActivityName);
        // The expected value is parsed from the resource string itself, so the check holds
        // whichever of true or false the resource holds.
        assertEquals(Boolean.parseBoolean(app.getString(R.string.load_video)), LauncherConfig.loadVideo);
        assertTrue(LauncherConfig.versionInfoIsShow);

        PrivacyConfig.init(app);
        assertTrue(PrivacyConfig.isInit);
        assertEquals(app.getString(R.string.privacy_agreement_url), PrivacyConfig.privacyAgreementUrl);
        assertEquals(app.getString(R.string.user_guide_children_message), PrivacyConfig.privacyGuideChildText);
        // The guide URL comes from the app config, which holds none here.
        assertEquals("", PrivacyConfig.privacyGuideUrl);

        SuitableAgeConfig.init(app);
        // Age is kept as the string "0", not as a number.
        assertEquals("0", SuitableAgeConfig.getAge());
        assertEquals(app.getString(R.string.suitable_age_message), SuitableAgeConfig.getMessage());
        assertFalse(SuitableAgeConfig.getMessage().isEmpty());
    }
}
