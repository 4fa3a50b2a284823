/*
 * Checks two values Lua reads from AppActivity's static getters: the run time, which leaves paused
 * time out and is read on the wall clock, and the init state, which follows the required
 * permissions. The permission check polls while the init thread works.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.nortator.chinachess.PermissionsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start-up rules Lua reads: run time without paused time, and the init state. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {

    @Test
    public void pausedTimeIsLeftOutOfTheRunTime() throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Run time in milliseconds, read before the pause.
        int running = AppActivity.getTimeMillisAppStarted();
        game.pause();
        Thread.sleep(1000); // the clock the run time reads is the wall clock
        game.resume();
        int afterPause = AppActivity.getTimeMillisAppStarted();
        // Less than 500 ms of the one-second pause may show up in the run time.
        assertTrue("paused second counted: " + running + " -> " + afterPause, afterPause - running < 500);
        Thread.sleep(600);
        // Running time counts again once the game resumes.
        assertTrue(AppActivity.getTimeMillisAppStarted() - afterPause >= 600);
    }

    @Test
    public void initStateIsOneOnlyWithEveryRequiredPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class).setup();
        // The required permissions are the keys of PermissionsUtil.requiredPermissionCfg.
        String[] required = PermissionsUtil.requiredPermissionCfg.keySet().toArray(new String[0]);
        assertEquals(0, AppActivity.getAppInitState());
        shadowOf(app).grantPermissions(required);
        // Polls for up to 250 × 20 ms = 5 s while the init thread sets the state.
        for (int i = 0; i < 250 && AppActivity.getAppInitState() == 0; i++) {
            Thread.sleep(20); // the init thread
        }
        assertEquals(1, AppActivity.getAppInitState());
        // Denying any single required permission, here the last one, drops the state to 0 at once,
        // with no wait.
        shadowOf(app).denyPermissions(required[required.length - 1]);
        assertEquals(0, AppActivity.getAppInitState());
    }
}
