/*
 * Drives AppActivity's permission flow by hand with Robolectric: it feeds
 * onRequestPermissionsResult, checks the dialog PermissionsUtil shows, clicks its positive button,
 * then checks what was asked for next. The first round has a rationale and leads to a new request
 * for just the denied permission. The second has none and leads to the app's settings page, and
 * pausing and resuming the activity stands for the user coming back.
 */
package com.nortator.chinachess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Permissions: request, explain a denial, ask again; past "never ask again", settings and back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilTest {

    @Test
    public void deniedPermissionIsExplainedAskedAgainThenSentToSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        // The config's keys are the permissions to ask for and its values the explanation shown
        // for each, as the message check below relies on.
        String[] required = PermissionsUtil.requiredPermissionCfg.keySet().toArray(new String[0]);
        // Setting up the activity must already have requested every key, in the map's order.
        assertEquals(Arrays.asList(required), Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));

        // The first is denied, the others granted: only the denied one stays, and it is explained.
        String denied = required[0];
        // A new int array is all 0, which is PERMISSION_GRANTED, so only the first entry needs
        // setting.
        int[] results = new int[required.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        // The shadow is told the same thing, so a check of the live grant state agrees with the
        // results array.
        shadowOf(app).grantPermissions(Arrays.copyOfRange(required, 1, required.length));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(denied, true);
        game.onRequestPermissionsResult(PermissionsUtil.REQUEST_CODE_PERMISSIONS, required, results);
        assertEquals(Collections.singletonList(denied), PermissionsUtil.requestPermissionList);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(PermissionsUtil.requiredPermissionCfg.get(denied), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(denied), Arrays.asList(shadowOf(game).getLastRequestedPermission().requestedPermissions));

        // Denied for good: the user is sent to the app's settings, and asked again on return.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(denied, false);
        // With the rationale now off, a second denial counts as never ask again.
        game.onRequestPermissionsResult(PermissionsUtil.REQUEST_CODE_PERMISSIONS, new String[]{denied}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        assertTrue(PermissionsUtil.isGotoSettings());
        ShadowActivity.PermissionsRequest before = shadowOf(game).getLastRequestedPermission();
        // Pause and resume stand for coming back from settings; onResume must request the denied
        // permission again and clear the settings flag.
        controller.pause().resume();
        ShadowActivity.PermissionsRequest onReturn = shadowOf(game).getLastRequestedPermission();
        assertNotSame(before, onReturn);
        assertEquals(Collections.singletonList(denied), Arrays.asList(onReturn.requestedPermissions));
        assertFalse(PermissionsUtil.isGotoSettings());
    }
}
