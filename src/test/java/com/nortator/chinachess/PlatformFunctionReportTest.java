/*
 * Starts a local HTTPS receiver for event reports on port 443 and has it trusted, boots the game,
 * then fires page and click events through PlatformFunction and checks the form fields each report
 * carries. The take helper matches a report by its path and one field value. It keeps every report
 * it pulls from the server, so reports that arrive out of order, including ones the game sends by
 * itself at startup, can still be matched by later lookups.
 */
package com.nortator.chinachess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.nortator.stubs.webservices.WebServicesServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuajHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The event reports reach the studio's web services (the local stand-in) at the URL as written;
 * the build's JVM hosts file points the event host at this machine, and the stand-in's certificate
 * is trusted.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformFunctionReportTest {

    @Test
    public void reportsArriveAsRot47FormBodiesWithTheFieldsSet() throws Exception {
        // Each run gets a key store name from nanoTime, so leftover files from earlier runs do not
        // collide; the finally block deletes it.
        File keyStore = new File(System.getProperty("java.io.tmpdir"), "webservices-" + System.nanoTime() + ".p12");
        WebServicesServer server = WebServicesServer.start(443, keyStore, null, null, 0);
        try {
            WebServicesServer.trust(keyStore);
            PlatformFunctionTest.startGame();
            // The ids are set after startup, so every report below is expected to carry them as
            // userid and duoleid.
            PlatformFunction.setUserId("u42");
            PlatformFunction.setNortatorId("n7");

            // In quick succession: each report still carries the page before its own.
            PlatformFunction.reportPageEvent("登录", "", "", "", "dev1", "");
            // Three pages in a row give two links to check: the second page's report names the
            // first as lastpagename, and the third names the second.
            PlatformFunction.reportPageEvent("大厅", "", "", "", "dev1", "");
            PlatformFunction.reportPageEvent("对局", "", "", "", "dev1", "");
            assertEquals("登录", take(server, "/__enc/event/page", "pagename", "大厅").get("lastpagename"));
            Map<String, String> page = take(server, "/__enc/event/page", "pagename", "对局");
            assertEquals("大厅", page.get("lastpagename"));
            assertEquals("chinachess", page.get("game"));
            assertEquals(LuajHelper.getVersion(), page.get("version"));
            assertEquals("u42", page.get("userid"));
            assertEquals("n7", page.get("duoleid"));
            assertEquals("dev1", page.get("bid"));
            assertEquals(AppActivity.getFirstInstall(), page.get("firstinstall"));
            // Every extra argument above was empty, and an empty extra must leave the field out of
            // the body instead of sending it blank.
            assertFalse(page.containsKey("extra"));

            // Unlike the page events, the click passes its own game, channel and version, and the
            // report carries those passed values.
            PlatformFunction.reportClickEvent("悔棋", "", "chess", "store", "2.0", "dev1", "x=1&y=2");
            Map<String, String> click = take(server, "/__enc/event/click", "evtname", "悔棋");
            assertEquals("chess", click.get("game"));
            assertEquals("store", click.get("channel"));
            assertEquals("2.0", click.get("version"));
            assertEquals("x=1&y=2", click.get("extra"));
            assertEquals("android", click.get("platform"));
            assertFalse(click.containsKey("currentLevelName"));
        } finally {
            server.stop();
            keyStore.delete();
        }
    }

    /**
     * An instance field, and JUnit makes a new instance for each test method, so the buffer starts
     * empty in every test.
     */
    private final List<WebServicesServer.Report> received = new ArrayList<WebServicesServer.Report>();

    /** The report on that path whose field has that value (they come in any order, the game's own too). */
    private Map<String, String> take(WebServicesServer server, String path, String key, String value) throws Exception {
        // Each pass first scans what is already buffered, then waits for one more report and
        // buffers it. The loop ends only on a match or on the assertion failure below, whose
        // message names the key, value and path.
        for (int i = 0; ; i++) {
            for (WebServicesServer.Report report : received) {
                if (report.path.equals(path) && value.equals(report.fields.get(key))) {
                    return report.fields;
                }
            }
            // A null here means nothing arrived within the wait, and the assertion then fails the
            // test.
            WebServicesServer.Report next = server.takeReport(15000);
            assertNotNull("no report " + key + "=" + value + " on " + path, next);
            received.add(next);
        }
    }
}
