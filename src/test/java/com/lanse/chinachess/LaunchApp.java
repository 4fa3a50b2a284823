/*
 * Robolectric harness that launches the app the way Android would and prints what each screen
 * shows. It starts the manifest's launcher activity, taps the agree button if a consent dialog is
 * up, and starts whatever activity that opened. It finally prints the Lua calls the engine bridge
 * recorded. Each start and each click is followed by idling the main looper, so posted work has
 * run before anything is printed.
 */
package com.lanse.chinachess;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (README): not matched by surefire's default includes, so `mvn test` leaves it out;
 * `mvn -B -q test -Dtest=LaunchApp` starts the manifest's launcher activity as Android would, prints
 * what the screen shows, agrees to the privacy consent as a user would, then prints the activity it
 * opens and the Lua calls the engine stand-in recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // The launcher's class name comes from the resolved launch intent, so the harness follows
        // whatever the manifest declares.
        Activity launcher = start((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);

        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("== dialog " + consent.getClass().getSimpleName());
            dump(consent.getWindow().getDecorView());
            // The agree button's id is looked up by its resource name in the app's package.
            int agree = app.getResources().getIdentifier("dl_sdk_privacy_agree", "id", app.getPackageName());
            System.out.println("== the user taps agree");
            consent.findViewById(agree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Whatever activity the launcher started, whether or not consent was shown; null means it
        // opened nothing.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next != null) {
            start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            Thread.sleep(500); // AppActivity's init thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String[] call : Cocos2dxLuaJavaBridge.getCalls()) {
            System.out.println("lua call recorded: " + call[0] + "(" + call[1] + ")");
        }
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        // setup drives create, start, post-create, resume and visible, so the screen is laid out
        // before it is dumped.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== activity " + cls.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        dump(activity.getWindow().getDecorView());
        // The latest toast of the whole run, so a toast from the launcher is printed again after
        // the next activity.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    private static void dump(View v) {
        // A view that is not VISIBLE ends the walk there: neither it nor anything below it is
        // printed.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so they are printed with their text.
        if (v instanceof TextView) {
            System.out.println("screen: " + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        } else if (!(v instanceof ViewGroup)) {
            String id = "";
            try {
                // View.NO_ID is negative, so a view without an id prints none; an id that is not a
                // resource entry throws and also prints none.
                id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
            } catch (android.content.res.Resources.NotFoundException e) {
                // a view id made at run time
            }
            String tag = v instanceof ImageView ? " (image)" : "";
            System.out.println("screen: " + v.getClass().getSimpleName() + id + tag);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }
}
