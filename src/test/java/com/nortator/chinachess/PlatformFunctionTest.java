/*
 * Drives PlatformFunction's static entry points the way Lua calls them, on a Robolectric
 * AppActivity started by startGame, and checks their effects. Each effect is read from Android
 * shadows (dialogs, toasts, started activities, broadcasts) or from the calls recorded by
 * Cocos2dxLuaJavaBridge. startGame waits for the activity's init thread, runs pending main-looper
 * work, drains the intents that startup queued and clears the recorded Lua calls. Only calls made
 * by the step under test are then seen. After every action that posts to the main thread, a test
 * calls idle before it asserts.
 */
package com.nortator.chinachess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.page.dsbridge.CompletionHandler;
import com.nortator.games.sdk.page.dsbridge.JsApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PlatformFunction's Lua calls, each from its static entry point. */
@RunWith(RobolectricTestRunner.class)
public class PlatformFunctionTest {

    /** The game as the program starts it; PlatformFunction.init runs on AppActivity's init thread. */
    static AppActivity startGame() throws InterruptedException {
        // setup() runs the activity through create, start and resume, which starts
        // PlatformFunction.init on a thread named AppActivity.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Finds that thread by name and joins it for at most 10000 ms. If the thread has already
        // ended it is not listed, and the loop does nothing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("AppActivity".equals(thread.getName())) {
                thread.join(10000);
            }
        }
        // Runs whatever the init thread posted to the main looper, so its side effects exist
        // before the queue is drained.
        idle();
        // Each call removes one queued intent; the loop stops once the queue is empty, so a test's
        // getNextStartedActivity sees only intents its own step started.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // the start's own requests (permissions)
        }
        // Drops Lua calls made during startup, so luaCalls lists only what the test itself caused.
        Cocos2dxLuaJavaBridge.reset();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the first element of each recorded call, the Lua function name, so a test can
     * compare whole call lists by name.
     */
    static List<String> luaCalls() {
        List<String> names = new ArrayList<String>();
        for (String[] call : Cocos2dxLuaJavaBridge.getCalls()) {
            names.add(call[0]);
        }
        return names;
    }

    @Test
    public void retryOfTheReloadPromptCallsLuaToUnzipAgain() throws Exception {
        startGame();
        // The dialog is shown through the main looper, so idle must run before getLatestDialog can
        // return it.
        PlatformFunction.createRepeateDialog();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt can't be dismissed with back; the positive button is the way out, and it
        // makes exactly one Lua call.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("Java_call_repeat_unzip"), luaCalls());
    }

    @Test
    public void copiedTextIsReadBackWithoutEmoji() throws Exception {
        startGame();
        PlatformFunction.copyText("房间\uD83D\uDE00号 8848\u2764\uFE0F");
        idle();
        assertEquals("房间号 8848\u2764", PlatformFunction.getCopyText());
    }

    @Test
    public void batteryLevelComesFromTheStickyBroadcastAndSkipsIncompleteOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startGame();
        // The sticky broadcast is sent before initReceiver registers, so registering delivers it
        // at once: level 45 over scale 100 gives 0.45.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        PlatformFunction.initReceiver();
        idle();
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 1e-6f);
        // This broadcast has no scale extra, and the stored level has to stay at 0.45 instead of
        // being recomputed from incomplete data.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        idle();
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 1e-6f);
        // Unregisters the receiver, so later tests in this JVM do not get battery broadcasts
        // through it.
        PlatformFunction.destroy();
    }

    @Test
    public void createGifWritesOneFramePerImageAndBadJsonGivesEmpty() throws Exception {
        AppActivity game = startGame();
        // The first frame varies in every channel (red x*4, green y*4, blue x*y masked to 8 bits),
        // so it can't collapse to one color; the second frame is pure blue.
        Bitmap gradient = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                gradient.setPixel(x, y, Color.rgb(x * 4, y * 4, (x * y) & 0xFF));
            }
        }
        Bitmap blue = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.rgb(0, 0, 255));
        String first = png(game, "f1.png", gradient);
        String second = png(game, "f2.png", blue);

        // The JSON lists the two PNG paths in frame order; the returned path ends in the given
        // name plus ".gif".
        String path = PlatformFunction.createGif("board", "{\"imageList\":[\"" + first + "\",\"" + second + "\"]}", 1);
        assertTrue(path, path.endsWith("/board.gif"));
        ImageInputStream in = ImageIO.createImageInputStream(new File(path));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(in);
        // getNumImages(true) reads the whole stream to count frames, so two frames means one per
        // listed image.
        assertEquals(2, reader.getNumImages(true));
        // Frame 0 is decoded before frame 1 is read; the blue check at (10, 10) then shows that
        // the second image really became the second frame.
        reader.read(0);
        BufferedImage last = reader.read(1);
        assertEquals(0x0000FF, last.getRGB(10, 10) & 0xFFFFFF);
        in.close();

        // Input that does not parse as JSON gives an empty string, not an exception.
        assertEquals("", PlatformFunction.createGif("bad", "[not json", 1));
    }

    private static String png(AppActivity game, String name, Bitmap bitmap) throws Exception {
        File file = new File(game.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is ignored for PNG, which is lossless, so the frame pixels stay exact.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** An app that takes text shares, so the share chooser has somewhere to go. */
    private static void installTextShareTarget() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName target = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
        // Without this activity and its ACTION_SEND text/plain filter, the package manager finds
        // nothing to share to, and startShare reports failure to Lua.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    @Test
    public void shareWithTextReachesLuaAsSuccessAndEmptyTextDoesNothing() throws Exception {
        AppActivity game = startGame();
        // With empty text, startShare starts no activity and makes no Lua call.
        PlatformFunction.startShare("https://x.example/", "", "", 0, "");
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(luaCalls().isEmpty());

        PlatformFunction.startShare("https://x.example/", "", "来下一局", 0, "");
        idle();
        assertEquals(Collections.singletonList("Java_call_share_fail"), luaCalls()); // nothing takes it

        installTextShareTarget();
        // Clears the failure call from the run above, so only this share's outcome is checked.
        Cocos2dxLuaJavaBridge.reset();
        PlatformFunction.startShare("https://x.example/", "", "来下一局", 0, "");
        idle();
        Intent chooser = shadowOf(game).getNextStartedActivity();
        // The started intent is the chooser; the actual send intent is inside it as EXTRA_INTENT,
        // with the app name as its subject.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(game.getString(com.bykv.vk.openvk.R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Collections.singletonList("Java_call_share_success"), luaCalls());
    }

    @Test
    public void pageShareAnswersItsCallIdOnce() throws Exception {
        startGame();
        installTextShareTarget();
        // Opens the page view, so the JsApi calls below have an open page to answer.
        PlatformFunction.doOpenPageView("https://page.example/index.html", false);
        idle();
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        // The page's answers go to one synchronized list. The one-argument form adds the bare
        // value and the two-argument form adds the call id, a space and the value, so the check
        // can tell which form was used.
        CompletionHandler<String> page = new CompletionHandler<String>() {
            @Override
            public void complete(String value) {
                answers.add(value);
            }

            @Override
            public void complete(String value, String callId) {
                answers.add(callId + " " + value);
            }
        };
        // A shareLink bridge call with callId c7; its inner JSON is escaped as a string inside the
        // outer JSON.
        new JsApi().callBridge("{\"method\":\"shareLink\",\"callId\":\"c7\",\"json\":"
                + "\"{\\\"platform\\\":0,\\\"link\\\":\\\"https://x.example/\\\",\\\"content\\\":\\\"hi\\\"}\"}", page);
        idle();
        // A second share started from Lua. It must not answer c7 again, since that id has been
        // answered already.
        PlatformFunction.startShare("https://x.example/", "t", "again", 0, "");
        idle();
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20); // the page answers on its own thread
        }
        Thread.sleep(300); // and would answer a second time by now
        // Exactly one answer, "{\"code\":0}" under c7, while Lua sees both shares as successful.
        assertEquals(Collections.singletonList("c7 {\"code\":0}"), answers);
        assertEquals(2, Collections.frequency(luaCalls(), "Java_call_share_success"));
    }

    @Test
    public void privacyCallsOpenTheConfiguredDocumentsAndStoreTheFlag() throws Exception {
        AppActivity game = startGame();
        PlatformFunction.showPrivacyAgreement();
        // The privacy calls start the view intent at once, with no looper idle needed before
        // reading it.
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.gamestudio.example/privacy/agreement.html", open.getDataString());
        PlatformFunction.showMinorPrivacyGuide();
        assertEquals("https://www.gamestudio.example/privacy/children.html", shadowOf(game).getNextStartedActivity().getDataString());

        // Flag 1 stores agreement and 0 clears it, as read back through LauncherSharedUtils.
        PlatformFunction.setPrivacyFlag(1);
        assertTrue(LauncherSharedUtils.getPrivacyIsAgree(game));
        PlatformFunction.setPrivacyFlag(0);
        assertFalse(LauncherSharedUtils.getPrivacyIsAgree(game));
    }

    @Test
    public void sdkPayAnswersUnpaid() throws Exception {
        startGame();
        PlatformFunction.sdkPay();
        idle();
        // sdkPay only shows this toast and makes no Lua call.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(luaCalls().isEmpty());
    }

    @Test
    public void rot47IsItsOwnInverseOverPrintableAscii() {
        // ROT47 rotates codes 33 to 126 by 47 within that range of 94: 'a' (97) gives 144 - 94 =
        // 50, which is '2', and '!' (33) gives 80, which is 'P'.
        assertEquals("2P", PlatformFunction.Rot47Manager("a!"));
        String body = "game=chinachess&userid=42&name=%E5%B0%86 中";
        String wire = PlatformFunction.Rot47Manager(body);
        assertNotEquals(body, wire);
        // Space (32) and non-ASCII characters lie outside the rotated range and pass through
        // unchanged. Applying the rotation twice adds 94 and gets back the original body.
        assertTrue(wire.endsWith(" 中"));
        assertEquals(body, PlatformFunction.Rot47Manager(wire));
    }

    /** com.huawei.android.util.HwNotchSizeUtil (test sources) reports a notch, as on such a phone. */
    @Test
    public void huaweiNotchNeedsBrandVendorApiAndListedModel() throws Exception {
        startGame();
        // A notch needs the matching brand and a model on the list, as well as the vendor utility
        // class: the first model qualifies, a different model does not, and another brand fails
        // even with the listed model.
        ShadowBuild.setBrand("HONOR");
        ShadowBuild.setModel("YAL-AL00");
        assertTrue(PlatformFunction.hasHwNotch());
        ShadowBuild.setModel("ELE-AL00");
        assertFalse(PlatformFunction.hasHwNotch());
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("YAL-AL00");
        assertFalse(PlatformFunction.hasHwNotch());
    }
}
