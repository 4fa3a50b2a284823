/*
 * Opens the H5 page the way the game's Lua side does, through PlatformFunction.doOpenPageView on
 * an engine activity, and drives JsApi.callBridge the way the page's script would. Each bridge
 * answer is recorded by a CompletionHandler into answers, so a test can read the value and the
 * callId it was routed with. Some answers come back at once; getMainGameInfo's answer only arrives
 * after the game reports back through PlatformFunction.onGetMainGameInfoComplete. The tests also
 * cover the page's load-error view, malformed JSON, and opening the app that is already running.
 */
package com.nortator.games.sdk.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nortator.chinachess.PlatformFunction;
import com.nortator.games.sdk.page.dsbridge.CompletionHandler;
import com.nortator.games.sdk.page.dsbridge.JsApi;
import com.nortator.games.sdk.page.view.DLPageLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The H5 page opened from the game's Lua calls, and the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class DLPageTest {
    /**
     * Compared against the WebView's last loaded URL, before and after a retry.
     */
    private static final String URL = "https://page.gamestudio.example/index.html";

    private Cocos2dxActivity activity;
    // each answer the page gets: {value, callId or null}
    private final List<String[]> answers = Collections.synchronizedList(new ArrayList<String[]>());
    /**
     * The one-argument complete records a null callId, so answers show which path the bridge took.
     */
    private final CompletionHandler<String> handler = new CompletionHandler<String>() {
        @Override
        public void complete(String value) {
            answers.add(new String[]{value, null});
        }

        @Override
        public void complete(String value, String callId) {
            answers.add(new String[]{value, callId});
        }
    };

    @Before
    public void setUp() {
        // PlatformFunction is initialised with the activity before the page is opened, and idle()
        // then lets the posted work add the page layout to the content view.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        PlatformFunction.init(activity);
        PlatformFunction.doOpenPageView(URL, true);
        idle();
    }

    @Test
    public void pageOpensAnswersTheBridgeAndClosesToTheGameOrientation() throws Exception {
        DLPageLayout page = findPage();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(URL, shadowOf(findWebView(page)).getLastLoadedUrl());
        // An open page asks for sensor landscape; closing it returns to sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        fromPage("getSharingPlatform", "{}", "1");
        JSONObject platforms = new JSONObject(answers.get(0)[0]);
        assertEquals(0, platforms.getInt("code"));
        // The platform list is answered at once, as the JSON array ["0","1"] under data, with code
        // 0.
        assertEquals("[\"0\",\"1\"]", platforms.getJSONArray("data").toString());

        fromPage("getMainGameInfo", "{}", "2");
        // Still one answer: getMainGameInfo waits for onGetMainGameInfoComplete.
        assertEquals(1, answers.size()); // the game answers later, through its native side
        // The callId "2" passed here is the one the answer below carries, which pairs the late
        // answer with the page's request.
        PlatformFunction.onGetMainGameInfoComplete(true, "2", "ch9", "1.2", "3.4", 12, "chess", "5");
        idle();
        JSONObject info = new JSONObject(answers.get(1)[0]);
        assertEquals("2", answers.get(1)[1]);
        assertEquals(0, info.getInt("code"));
        assertEquals("ch9", info.getString("channel"));
        assertEquals("1.2", info.getString("logicversion"));
        assertEquals("3.4", info.getString("clientversion"));
        // The int 12 passed above comes back in the JSON as the string "12".
        assertEquals("12", info.getString("duolegameid"));
        assertEquals("chess", info.getString("appname"));

        page.findViewById(id("dl_sdk_page_plugin_close_btn")).performClick();
        idle();
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aFailedPageShowsAgainWhenTheUserRetries() {
        WebView web = findWebView(findPage());
        View error = findPage().findViewById(id("dl_sdk_page_plugin_loading_failed"));
        // Calls the client's deprecated four-argument onReceivedError directly, which hides the
        // WebView and shows the failure view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        // A click on the failure view swaps the two views back and loads the same URL again.
        error.performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void badJsonFromThePageIsReportedAndNotAnswered() throws Exception {
        // The json field is not valid JSON, so the call fails before any answer is made.
        fromPage("getCopyText", "{not json", "3");
        // The failure is only shown as a toast; the handler is never called.
        assertEquals("执行异常", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void openAppOfTheRunningGameDoesNotStartIt() throws Exception {
        // Asking to open the app that is already running only shows a toast.
        fromPage("openApp", new JSONObject().put("appname", activity.getPackageName()).toString(), "4");
        assertEquals("当前应用正在运行", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds the envelope the bridge parses: method, the arguments as a JSON string nested inside
     * it, and callId. idle() then runs anything the call posted.
     */
    private void fromPage(String method, String json, String callId) throws Exception {
        JSONObject call = new JSONObject().put("method", method).put("json", json).put("callId", callId);
        new JsApi().callBridge(call.toString(), handler);
        idle();
    }

    /**
     * Assumes the page layout is the last child added to the content view.
     */
    private DLPageLayout findPage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (DLPageLayout) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
