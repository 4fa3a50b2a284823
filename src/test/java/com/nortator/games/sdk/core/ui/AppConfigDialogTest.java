/*
 * Opens ConfigImpl's app config editor dialog on a plain activity and checks its rows, saving,
 * reset and server address rules. setUp clears static state left by earlier tests: the cached
 * AppConfigParams map, the ButtonUtils click times and the dialog's row list. open clears the
 * click times again, asks ConfigImpl to show the editor, idles the main looper and returns the
 * newest dialog. Row 0 of the list is always the server address, and the rows after it show one
 * key each, which the value helpers search by key text.
 */
package com.nortator.games.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanse.chinachess.R;
import com.nortator.chinachess.PlatformFunction;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app config editor, opened as ConfigImpl.setAppConfig opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigDialogTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Static state that earlier tests in this JVM may have left.
        staticField(AppConfigParams.class, "hashMap").set(null, null);
        ((Map<?, ?>) staticField(ButtonUtils.class, "lastClickTimes").get(null)).clear();
        ((List<?>) staticField(AppConfigDialog.class, "listViewItem").get(null)).clear();
        // A bare Activity is enough; the dialog only needs a context to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void opensWithNoConfig() {
        // Building AppConfigParams loads the stored config into its static map, which the dialog
        // lists.
        new AppConfigParams(activity);
        Dialog dialog = open();
        assertTrue(dialog instanceof AppConfigDialog);
        assertTrue(dialog.isShowing());
        assertEquals("参数配置", ((TextView) dialog.findViewById(R.id.dl_sdk_core_base_title_text)).getText().toString());
        LinearLayout list = dialog.findViewById(R.id.dl_sdk_core_config_list);
        // Only the server address row; the "/__enc" tail of the default address is not shown.
        assertEquals(1, list.getChildCount());
        // With nothing stored, the address row shows the default base URL without its "/__enc"
        // part.
        assertEquals("https://sdk.gamestudio.example", value(dialog, 0).getText().toString());
        dialog.findViewById(R.id.dl_sdk_core_base_title_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editedOverrideIsSavedReadBackAndReset() {
        // Stored overrides appear as rows; the saved JSON below keeps this key order.
        PlatformSharedUtils.setAppConfig(activity, "{\"share_title\":\"old\",\"game_service_host\":\"host-1\"}");
        new AppConfigParams(activity);
        Dialog dialog = open();
        assertEquals("old", value(dialog, "share_title").getText().toString());
        value(dialog, "share_title").setText("new");
        dialog.findViewById(R.id.dl_sdk_core_config_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Saving writes back the whole JSON with only the edited value changed.
        assertEquals("{\"share_title\":\"new\",\"game_service_host\":\"host-1\"}", PlatformSharedUtils.getAppConfig(activity));
        // Read back as Lua reads it.
        assertEquals("new", PlatformFunction.getConfigStringValue("share_title"));

        // A second save keeps the first one's edit.
        dialog = open();
        value(dialog, "game_service_host").setText("host-2");
        dialog.findViewById(R.id.dl_sdk_core_config_confirm).performClick();
        assertEquals("new", PlatformFunction.getConfigStringValue("share_title"));
        assertEquals("host-2", PlatformFunction.getConfigStringValue("game_service_host"));

        dialog = open();
        // Reset closes the dialog, stores an empty config, and the base URL falls back to the
        // default including "/__enc".
        dialog.findViewById(R.id.dl_sdk_core_config_reset).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", PlatformSharedUtils.getAppConfig(activity));
        assertEquals("https://sdk.gamestudio.example/__enc", HttpRequest.getInstance().getBaseUrl(activity));
    }

    @Test
    public void serverAddressRules() {
        new AppConfigParams(activity);
        Dialog dialog = open();
        value(dialog, 0).setText("127.0.0.1");
        dialog.findViewById(R.id.dl_sdk_core_config_confirm).performClick();
        assertEquals("http://127.0.0.1", HttpRequest.getInstance().getBaseUrl(activity));

        dialog = open();
        value(dialog, 0).setText("sdk.test.example//");
        dialog.findViewById(R.id.dl_sdk_core_config_confirm).performClick();
        assertEquals("https://sdk.test.example/", HttpRequest.getInstance().getBaseUrl(activity));
    }

    private Dialog open() {
        ((Map<?, ?>) staticFieldQuiet(ButtonUtils.class, "lastClickTimes")).clear();
        // The editor is shown through the main looper, so idle must run before getLatestDialog
        // returns it.
        ConfigImpl.getInstance().setAppConfig(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The value field of the row that shows key. */
    private static EditText value(Dialog dialog, String key) {
        // Starts at 1 to skip the address row, which is read by index 0 instead. No matching key
        // fails with an AssertionError that names the key.
        for (int i = 1; i < ((LinearLayout) dialog.findViewById(R.id.dl_sdk_core_config_list)).getChildCount(); i++) {
            if (key(dialog, i).getText().toString().equals(key)) {
                return value(dialog, i);
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static View row(Dialog dialog, int i) {
        return ((LinearLayout) dialog.findViewById(R.id.dl_sdk_core_config_list)).getChildAt(i);
    }

    private static TextView key(Dialog dialog, int i) {
        return (TextView) row(dialog, i).findViewById(R.id.dl_sdk_core_config_key);
    }

    private static EditText value(Dialog dialog, int i) {
        return (EditText) row(dialog, i).findViewById(R.id.dl_sdk_core_config_value);
    }

    /**
     * setAccessible is needed because the static fields read here are private.
     */
    private static Field staticField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Wraps reflection exceptions as unchecked, so open can call it without declaring throws.
     */
    private static Object staticFieldQuiet(Class<?> cls, String name) {
        try {
            return staticField(cls, name).get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
