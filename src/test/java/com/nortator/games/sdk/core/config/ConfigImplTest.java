/*
 * Checks ConfigImpl's device id handling and its decryption of named response fields, using the
 * class's own AESEncrypt to make the encrypted values. Because ConfigImpl is a singleton that
 * keeps a static context, setUp clears that context by reflection before each test. The mobile id
 * test reads the id through PlatformFunction.getMobileId, which is how Lua reads it.
 */
package com.nortator.games.sdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.provider.Settings;

import com.nortator.chinachess.PlatformFunction;

import java.lang.reflect.Field;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ids and the response decryption of ConfigImpl. */
@RunWith(RobolectricTestRunner.class)
public class ConfigImplTest {

    private final ConfigImpl config = ConfigImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        // ConfigImpl keeps the first context it is given; drop one left by an earlier test.
        Field f = ConfigImpl.class.getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void mobileIdIsTheDeviceIdAfterTheAesRoundTrip() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The game activity's start sets the device id that Lua's getMobileId reads.
        Robolectric.buildActivity(AppActivity.class).setup();
        // deviceId() holds the id in encrypted form, so it differs from the raw id, while
        // getMobileId decrypts it back to "a1b2c3d4".
        assertNotEquals("a1b2c3d4", config.deviceId());
        assertEquals("a1b2c3d4", PlatformFunction.getMobileId());
    }

    @Test
    public void decryptsTheListedParameters() throws Exception {
        JSONObject response = new JSONObject();
        response.put("a", config.AESEncrypt("x"));
        response.put("b", config.AESEncrypt("y"));
        response.put("c", "z");
        // Trailing empty names are dropped; a name missing from the response is skipped.
        JSONObject result = new JSONObject(config.getDecryptResponseInfo("a,b,d,,", response.toString()));
        assertEquals("x", result.getString("a"));
        assertEquals("y", result.getString("b"));
        assertEquals("z", result.getString("c"));
        JSONObject single = new JSONObject(config.getDecryptResponseInfo("c", "{\"c\":\"" + config.AESEncrypt("w") + "\"}"));
        assertEquals("w", single.getString("c"));
    }

    @Test
    public void fallsBackToTheRawResponse() {
        String notEncrypted = "{\"a\":\"plain text\"}";
        // A listed value that does not decrypt makes the whole raw response come back; input that
        // is not JSON also comes back as it is.
        assertEquals(notEncrypted, config.getDecryptResponseInfo("a", notEncrypted));
        assertEquals("not json", config.getDecryptResponseInfo("a", "not json"));
    }
}
