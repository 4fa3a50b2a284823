/*
 * Tests the app's update check and update download against a local HTTPS web service on a free
 * port. Each test builds the activity, serves a package file as a given version code, and asks for
 * the check through PlatformFunction as the Lua side would. It then reads the answer from the
 * recorded Lua bridge calls: "1" when the served build is newer, "0" when it is not, and "-1" when
 * the request fails. serve must run after setUp, because it reads the activity's package name and
 * stores the server URL for that activity. tearDown stops whatever server a test started.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nortator.chinachess.PlatformFunction;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.stubs.webservices.WebServicesServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    /**
     * One folder under the system temp directory is shared by every test, and its files are
     * overwritten on each run rather than deleted.
     */
    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "checkupdatetest");

    private AppActivity activity;
    private WebServicesServer server;
    private final File apk = new File(DIR, "chinachess-2.apk");

    @Before
    public void setUp() throws Exception {
        DIR.mkdirs();
        // The short fixed byte array is rewritten before each test, so the download test can
        // compare the downloaded file with exactly these bytes.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4, 1, 2, 3});
        // Reset happens before the activity is built, so every call recorded afterwards belongs to
        // this test and checkFromLua cannot pick up an earlier test's answer.
        Cocos2dxLuaJavaBridge.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    // Starts the stand-in serving apk as the given version and points the app at it.
    private void serve(File served, int versionCode) throws Exception {
        File keyStore = new File(DIR, "webservices.p12");
        // Port 0 lets the system choose a free port, which getPort then reports. The package name
        // and version code tell the service which build to announce.
        server = WebServicesServer.start(0, keyStore, served, activity.getPackageName(), versionCode);
        WebServicesServer.trust(keyStore);
        // The URL is built from the port actually bound, so two runs never need the same port.
        PlatformSharedUtils.setServerUrl(activity, "https://127.0.0.1:" + server.getPort() + "/__enc");
    }

    /**
     * Polls up to 400 times, about 20 s of sleeping, and returns the argument of the first
     * checkUpdate answer. The answer is delivered through main-looper tasks, so each round idles
     * the looper before scanning the recorded calls.
     */
    private String checkFromLua() throws Exception {
        PlatformFunction.checkVersionUpdate();
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String[] call : Cocos2dxLuaJavaBridge.getCalls()) {
                if (call[0].equals("Java_call_checkUpdate_back_param")) {
                    return call[1];
                }
            }
            Thread.sleep(50);
        }
        fail("no answer reached Lua");
        // fail always throws, so this return only satisfies the compiler.
        return null;
    }

    @Test
    public void newerBuildIsDownloadedAndOfferedToTheInstaller() throws Exception {
        // Served version 2 against the app's own version gives "1". The equal-version test shows
        // that version 1 gives "0", so the app reports version 1.
        serve(apk, 2);
        assertEquals("1", checkFromLua());

        // startVersionUpdate downloads the package and offers it to the installer. The intent must
        // be ACTION_VIEW with the package-archive MIME type, and its URI must name update_2.apk,
        // the file name built from the served version code.
        PlatformFunction.startVersionUpdate();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.lanse.chinachess.updateprovider/update/update_2.apk", intent.getData().toString());
        File downloaded = new File(activity.getExternalFilesDir(null), "update_2.apk");
        // A byte-for-byte match shows the download was stored unchanged in the app's external
        // files folder.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void equalVersionIsNotAnUpdate() throws Exception {
        serve(apk, 1);
        assertEquals("0", checkFromLua());
    }

    @Test
    public void serverErrorReachesLuaAsFailure() throws Exception {
        // The package to serve is gone, so the service answers 500.
        serve(new File(DIR, "missing.apk"), 2);
        // The version is still 2 here, so "-1" comes from the failed request and not from a
        // version comparison.
        assertEquals("-1", checkFromLua());
    }
}
