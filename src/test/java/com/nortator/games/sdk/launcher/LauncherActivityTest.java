/*
 * Drives a first start end to end: the launcher shows the consent dialog, agreeing finishes it and
 * starts AppActivity, and the game's launch images swallow touches until
 * AppActivity.removeLaunchView clears them. Disagreeing instead finishes the launcher without
 * starting anything. Both tests read the main looper only through idle(), which runs every posted
 * task, so each step's effects land before the assertions that follow. The launch state and the
 * first-install marker file persist across tests, so the first test clears both before starting
 * and removes the launch view again when it ends.
 */
package com.nortator.games.sdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.games.sdk.launcher.ui.PrivacyDialog;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, consent, then AppActivity with its launch images. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void consentOpensGameWhoseLaunchImagesBlockTouchesUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        AppActivity.removeLaunchView(); // the launch state is static: clear what an earlier test left
        idle();
        // Without this file the start counts as a first install, so getFirstInstall later reads
        // "true"; on the second start below the file exists and it reads "false".
        new File(app.getFilesDir(), "firstInstallFile").delete();

        // setup() runs create, start and resume, and the consent dialog is up by the time it
        // returns.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyDialog && consent.isShowing());
        // Nothing may start before consent is given.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The button id is looked up by resource name at run time, so the test follows whatever id
        // the layout declares.
        consent.findViewById(app.getResources().getIdentifier("dl_sdk_privacy_agree", "id", app.getPackageName())).performClick();
        // The dismiss and the start of the game are posted to the main looper, so they only happen
        // once it is idled.
        idle();
        assertFalse(consent.isShowing());
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());

        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        idle();
        // The two ImageViews anywhere in the decor view are the launch images laid over the game.
        assertEquals(2, countImages(game.getWindow().getDecorView()));
        assertEquals("true", AppActivity.getFirstInstall());
        final boolean[] gameTouched = {false};
        Cocos2dxGLSurfaceView.getInstance().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gameTouched[0] = true;
                return true;
            }
        });
        // One down event at (5, 5) is reused for both dispatches, so the only difference between
        // them is the launch view being present.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // The dispatch is consumed (true) while the game's own listener stays untouched, so the
        // launch view takes the touch.
        assertTrue(game.dispatchTouchEvent(down));
        assertFalse(gameTouched[0]);
        AppActivity.removeLaunchView();
        idle();
        assertEquals(0, countImages(game.getWindow().getDecorView()));
        // With the images gone, the same event now reaches the surface view's listener.
        game.dispatchTouchEvent(down);
        assertTrue(gameTouched[0]);

        // Consent is stored: the next start goes straight on, and it is no first install.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With consent already stored, the launcher finishes during setup without showing the
        // dialog.
        assertTrue(again.isFinishing());
        Robolectric.buildActivity(AppActivity.class, shadowOf(again).getNextStartedActivity()).setup();
        assertEquals("false", AppActivity.getFirstInstall());
        // Leaves the static launch state clear for tests that run after this one.
        AppActivity.removeLaunchView();
        idle();
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Thread.sleep(600); // the consent ignores a click within 500 ms of another test's click
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        Application app = RuntimeEnvironment.getApplication();
        consent.findViewById(app.getResources().getIdentifier("dl_sdk_privacy_disagree", "id", app.getPackageName())).performClick();
        idle();
        assertTrue(launcher.isFinishing());
        // No next activity: disagreeing closes the launcher without opening the game.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /**
     * Runs every task queued on the main looper, including tasks posted by the tasks it runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts ImageViews depth first, counting the view itself and then each child; for example, a
     * layout holding two ImageViews gives 0 + 1 + 1 = 2.
     */
    private static int countImages(View v) {
        int n = v instanceof ImageView ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += countImages(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }
}
