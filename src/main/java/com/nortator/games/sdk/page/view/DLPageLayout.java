/*
 * Hosts a full-screen web page over an activity and bridges the page's script calls to a host
 * callback. openPage closes any previous page, records the activity, URL, orientation and callback
 * in static fields, then builds the layout, whose constructor creates the bridged web view, loads
 * the URL and wires the close and retry views. Script calls reach callBridge, which stores the
 * latest completion handler and either answers at once or forwards to DLPageCallback. The host
 * then replies through the matching *Complete method, which writes a JSON object with code 0 for
 * success or 1 for failure. All state is static, so only one page exists at a time, and closePage
 * tears it down and restores the game's orientation.
 */
package com.nortator.games.sdk.page.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.games.sdk.page.bean.DLCallbackInfo;
import com.nortator.games.sdk.page.cachewebviewlib.WebViewCacheInterceptorInst;
import com.nortator.games.sdk.page.callback.DLPageCallback;
import com.nortator.games.sdk.page.dsbridge.CompletionHandler;
import com.nortator.games.sdk.page.dsbridge.DWebView;
import com.nortator.games.sdk.page.dsbridge.JsApi;
import com.nortator.games.sdk.page.dsbridge.JsEchoApi;
import com.nortator.games.sdk.page.utils.PageLog;
import com.nortator.games.sdk.page.utils.PageUtils;
import com.nortator.games.sdk.page.utils.ResourcesUtil;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DLPageLayout extends RelativeLayout {
    /**
     * Set by openPage before the constructor runs; the constructor, orientation changes, toasts
     * and the file chooser all rely on it.
     */
    private static Activity mActivity;
    /**
     * The single live page; openPage closes it before building a new one, and closePage sets it
     * back to null.
     */
    private static DLPageLayout dlPageLayout;
    private static RelativeLayout parentLayout;
    private static TextView loadingText;
    private static TextView errorView;
    private static ImageView closeButton;
    /**
     * Created in code rather than inflated, then added to parentLayout; closePage destroys it and
     * sets it to null, so the handlers check it before use.
     */
    private static DWebView webView;
    /**
     * Host callback that receives forwarded bridge calls; when it is null, callBridge only shows a
     * toast and the close button closes the page directly.
     */
    private static DLPageCallback callback;
    /**
     * Overwritten by every callBridge call, so each *Complete method answers through the handler
     * of the most recent bridge call.
     */
    private static CompletionHandler<String> callBackHandler;

    /**
     * Set by closePage and cleared by getOrientation only when a new page opens within
     * MIN_DELAY_TIME of the close.
     */
    private static boolean closeWebViewTag;
    /**
     * Time in milliseconds of the last isFastTrigger call, which both reads and updates it.
     */
    private static long lastTriggerTime;

    private static final String VERSION = "1.0.6";
    private static final String ERROR = "页面加载失败，请点击重试！";
    /**
     * Orientation values passed to PageUtils.changeOrientation; LAND and PORT are chosen from
     * booleans or the current configuration.
     */
    private static final int LAND = 6;
    private static final int PORT = 7;
    /**
     * Window in milliseconds that isFastTrigger uses to treat a reopen as immediately after a
     * close.
     */
    private static final int MIN_DELAY_TIME = 1000;

    /**
     * Read by the delayed task in onPageActivityResult so it re-applies the page orientation only
     * while a page is open.
     */
    private static boolean webViewIsOpen;

    //屏幕旋转状态: 6:横屏 7:竖屏
    private static int mGameSO = LAND;
    /**
     * Orientation the page wants; the constructor and the changeOrientation bridge call set it,
     * and onPageActivityResult re-applies it.
     */
    private static int mWebSO = PORT;

    //网页加载地址
    private static String mLoadUrl = "";
    /**
     * Copied from openPage's argument; the constructor uses it to set mWebSO.
     */
    private static boolean mIsLandscape;

    /**
     * Request code for file chooser activities; onPageActivityResult handles only results carrying
     * this code.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 30001;
    /**
     * Pending callback from the older openFileChooser path, answered and cleared when a result
     * arrives or a new chooser replaces it.
     */
    private static ValueCallback<Uri> callbackForLowApi;
    /**
     * Pending callback from onShowFileChooser, answered and cleared when a result arrives or a new
     * chooser replaces it.
     */
    private static ValueCallback<Uri[]> callbackForHighApi;

    /**
     * Expects openPage to have set mActivity, mLoadUrl, mIsLandscape and callback, because it
     * reads all of them through static fields.
     */
    public DLPageLayout(Activity context) {
        super(context);

        // 渲染布局
        inflate(context, ResourcesUtil.getLayout("dl_sdk_page_plugin_layout"), this);
        // Stored before the views are wired so that static helpers and later openPage or closePage
        // calls see this instance.
        dlPageLayout = this;
        parentLayout = findViewById(ResourcesUtil.getId("dl_sdk_page_plugin_parent_layout"));
        loadingText = findViewById(ResourcesUtil.getId("dl_sdk_page_plugin_loading_text"));
        errorView = findViewById(ResourcesUtil.getId("dl_sdk_page_plugin_loading_failed"));

        closeButton = findViewById(ResourcesUtil.getId("dl_sdk_page_plugin_close_btn"));

        // Captures the game's current orientation into mGameSO before the page's own orientation
        // is applied on the next lines.
        getOrientation(context);
        mWebSO = mIsLandscape ? LAND : PORT;
        PageUtils.changeOrientation(mActivity, mWebSO);

        // Built after inflation, so it is added to parentLayout below and sits above the inflated
        // children.
        webView = new DWebView(context);

        String userAgent = webView.getSettings().getUserAgentString();
        String sdkVersion = getSdkVersion();

        // Appends a marker and the SDK version to the stock user agent, so the page can detect
        // this host from its requests.
        webView.getSettings().setUserAgentString(userAgent + "/NortatorPage/" + sdkVersion);
        // Registers the bridge objects, one without a namespace and one under "echo", before any
        // page loads.
        webView.addJavascriptObject(new JsApi(), null);
        webView.addJavascriptObject(new JsEchoApi(), "echo");
        webView.setWebViewClient(pageWebViewClient);
        webView.setWebChromeClient(new mWebChromeClient());
        // Every load goes through the cache interceptor via loadUrl, here with the URL given to
        // openPage.
        loadUrl(mLoadUrl);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentLayout.addView(webView, params);
        // The web view was added last and covers the close button, so the button is raised back to
        // the top.
        parentLayout.bringChildToFront(closeButton);

        PageUtils.hideBottomUIMenuForActivity(mActivity);
        initEvent();
    }

    /**
     * Reads the version from PageUtils.getValue while an activity is known; otherwise it falls
     * back to the VERSION constant.
     */
    private static String getSdkVersion() {
        String sdkVersion;
        if (mActivity != null) {
            sdkVersion = PageUtils.getValue(mActivity, "page_sdk_version");
        } else {
            sdkVersion = VERSION;
        }
        return sdkVersion;
    }

    /**
     * Entry point for showing a page. The activity is stored before any existing page is closed,
     * so closePage restores orientation on this activity; afterwards the new layout is attached
     * over the activity's content.
     */
    public static void openPage(Activity activity, String loadingUrl, boolean isLandscape, DLPageCallback dlPageCallback) {
        PageLog.e("dlWebViewLayout是否为空:" + (dlPageLayout == null));
        mActivity = activity;
        if (dlPageLayout != null) {
            closePage();
        }

        callback = dlPageCallback;
        mLoadUrl = loadingUrl;
        mIsLandscape = isLandscape;

        // The constructor reads the static fields assigned just above, so they must be set before
        // this line.
        dlPageLayout = new DLPageLayout(mActivity);
        dlPageLayout.setFocusable(true);
        dlPageLayout.setFocusableInTouchMode(true);
        mActivity.addContentView(dlPageLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Marked open only after the view is attached; the delayed orientation task in
        // onPageActivityResult checks this flag.
        webViewIsOpen = true;
    }

    /**
     * Tears down the page, restores the game orientation saved in mGameSO, and stamps the close
     * time for the fast-reopen check in getOrientation.
     */
    public static void closePage() {
        PageLog.d("客户端执行closeWebView操作");
        // Cleared first so any pending delayed task from onPageActivityResult does not turn the
        // screen back to the page orientation.
        webViewIsOpen = false;
        if (dlPageLayout != null) {
            dlPageLayout.setVisibility(GONE);
            // Taken out of the activity's views, so closed pages do not pile up there.
            if (dlPageLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) dlPageLayout.getParent()).removeView(dlPageLayout);
            }
            dlPageLayout = null;
        }
        // Guarded by both fields, so a second closePage call finds them null and skips this block.
        if (parentLayout != null && webView != null) {
            parentLayout.removeView(webView);
            // Loads an empty URL while webView is still set, because loadUrl reads the static
            // webView, which is nulled after destroy.
            loadUrl("");
            webView.destroy();
            webView = null;
            parentLayout = null;
        }
        //关闭网页的时候，恢复游戏的屏幕方向
        PageUtils.changeOrientation(mActivity, mGameSO);
        // Together with the time stamped by isFastTrigger on the next line, this lets a page
        // reopened within MIN_DELAY_TIME keep the mGameSO saved here.
        closeWebViewTag = true;
        isFastTrigger();
    }

    /**
     * Posts to the UI thread so it can be called from any thread, such as the bridge dispatch in
     * callBridge.
     */
    public static void hideCloseButton() {
        if (mActivity != null && closeButton != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Dispatches a script call by method name. jsonStr must be a JSON object; a parse failure, or
     * a missing platform or imageType for the share calls, ends in the catch with a toast.
     * getSDKVersion is answered at once with callId. hideCloseButton and changeOrientation are
     * answered through doActionComplete without callId. The other names are forwarded to callback,
     * which replies later through a *Complete method. Unknown names get no reply.
     */
    public static void callBridge(String methodName, String jsonStr, String callId, CompletionHandler<String> handler) {
        // Stored before the null check, so even a failed call replaces the handler that later
        // replies use.
        callBackHandler = handler;
        if (callback == null) {
            showToast("执行失败");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (methodName.equals("canOpenApp")) {
                callback.canOpenApp(jsonObject.optString("appname"));
            } else if (methodName.equals("closePage")) {
                callback.closePage();
            } else if (methodName.equals("getSDKVersion")) {
                if (callBackHandler != null) {
                    JSONObject json = new JSONObject();
                    json.put("code", 0);
                    json.put("data", getSdkVersion());
                    callBackHandler.complete(json.toString(), callId);
                }
            } else if (methodName.equals("getCopyText")) {
                callback.getCopyText();
            } else if (methodName.equals("getSharingPlatform")) {
                callback.getSharingPlatform();
            } else if (methodName.equals("hideCloseButton")) {
                hideCloseButton();
                doActionComplete(true);
            } else if (methodName.equals("openApp")) {
                if (mActivity != null) {
                    String packageName = jsonObject.optString("appname");
                    // Refuses to launch the running app itself and shows a toast instead of
                    // forwarding.
                    if (packageName.equals(mActivity.getPackageName())) {
                        showToast("当前应用正在运行");
                    } else {
                        callback.openApp(packageName, jsonObject.optString("scheme"));
                    }
                } else {
                    PageLog.e("openAPP执行时mActivity对象为空,执行失败");
                }
            } else if (methodName.equals("shareImage")) {
                callback.shareImage(jsonObject.getInt("platform"), jsonObject.getInt("imageType"), jsonObject.optString("image"), callId);
            } else if (methodName.equals("shareLink")) {
                callback.shareLink(jsonObject.getInt("platform"), jsonObject.optString("link"), jsonObject.optString("title"), jsonObject.optString("content"), jsonObject.optString("thumb"), callId);
            } else if (methodName.equals("getIsMusicOn")) {
                callback.getIsMusicOn();
            } else if (methodName.equals("getIsEffectMusicOn")) {
                callback.getIsEffectMusicOn();
            } else if (methodName.equals("changeOrientation")) {
                // A changeOrientation call without "isLandscape" does nothing and sends no reply.
                if (jsonObject.has("isLandscape")) {
                    mWebSO = jsonObject.optBoolean("isLandscape") ? LAND : PORT;
                    PageUtils.changeOrientation(mActivity, mWebSO);
                    doActionComplete(true);
                }
            } else if (methodName.equals("doInit")) {
                callback.doInit(jsonObject.optString("gameid"), callId);
            } else if (methodName.equals("doReportEvent")) {
                callback.reportEvent(jsonObject.optString("appname"), jsonObject.optString("channel"), jsonObject.optString("version"), jsonObject.optString("eventname"), jsonObject.optInt("type"), callId);
            } else if (methodName.equals("doLogin")) {
                callback.login(callId);
            } else if (methodName.equals("doBuyCoin")) {
                callback.buyCoin(jsonObject.optInt("payment"), jsonObject.optString("goodsid"), jsonObject.optInt("producttype"), callId);
            } else if (methodName.equals("getMainGameInfo")) {
                callback.getMainGameInfo(callId);
            } else if (methodName.equals("getDeviceInfo")) {
                callback.getDeviceInfo(callId);
            } else if (methodName.equals("getCoinInfo")) {
                callback.getCoinInfo(callId);
            } else if (methodName.equals("getPayInfo")) {
                callback.getPayInfo(callId);
            }
        } catch (JSONException jsonException) {
            PageLog.e("callBridge()接口执行异常: " + jsonException.toString());
            showToast("执行异常");
        }
    }

    /**
     * 执行动作回调(不带数据)
     *
     * @param isSuccess 是否成功
     */
    public static void doActionComplete(final boolean isSuccess) {
        // Replies with code 0 or 1 through the single-argument complete, with no callId, from a
        // newly started thread rather than the caller's.
        PageLog.d("doActionComplete -> isSuccess = " + isSuccess);
        if (callBackHandler != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject completeObj = new JSONObject();
                        completeObj.put("code", isSuccess ? 0 : 1);
                        callBackHandler.complete(completeObj.toString());
                    } catch (JSONException jsonException) {
                    }
                }
            }).start();
        } else {
            PageLog.e("doActionComplete 回调失败, callback为空");
        }
    }

    /**
     * 执行动作回调(不带数据)
     *
     * @param isSuccess 是否成功
     * @param callId    回调id
     */
    public static void doActionComplete(final boolean isSuccess, final String callId) {
        // Same as the overload above, but it passes callId so the reply is matched to a specific
        // bridge call.
        PageLog.d("doActionComplete -> isSuccess = " + isSuccess + " , callId = " + callId);
        if (callBackHandler != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject completeObj = new JSONObject();
                        completeObj.put("code", isSuccess ? 0 : 1);
                        callBackHandler.complete(completeObj.toString(), callId);
                    } catch (JSONException jsonException) {
                    }
                }
            }).start();
        } else {
            PageLog.e("doActionComplete 回调失败, callback为空");
        }
    }

    /**
     * 执行获取剪切板内容回调
     *
     * @param isSuccess 请求是否成功
     * @param data      请求结果内容(请求失败,传入空字符串)
     */
    public static void getCopyTextComplete(boolean isSuccess, String data) {
        // Sends code and the clipboard text on the calling thread through the latest handler;
        // nothing is sent if no handler is stored.
        PageLog.d("getCopyTextComplete -> isSuccess = " + isSuccess + " , data = " + data);
        if (callBackHandler != null) {
            try {
                JSONObject completeObj = new JSONObject();
                completeObj.put("code", isSuccess ? 0 : 1);
                completeObj.put("data", data);
                callBackHandler.complete(completeObj.toString());
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 执行获取所有分享平台列表回调
     *
     * @param isSuccess 请求是否成功
     * @param data      请求结果内容(请求失败,传入null)
     */
    public static void getSharingPlatformComplete(boolean isSuccess, ArrayList data) {
        // Builds the reply from a Map, so the list goes in through the JSONObject map constructor
        // and no JSONException has to be caught.
        PageLog.d("getSharingPlatformComplete -> isSuccess = " + isSuccess + " , data = " + data);
        if (callBackHandler != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", isSuccess ? 0 : 1);
            map.put("data", data);
            JSONObject jsonObject = new JSONObject(map);
            callBackHandler.complete(jsonObject.toString());
        }
    }

    /**
     * 执行登录回调
     *
     * @param isSuccess    请求是否成功
     * @param errorMessage 错误信息(登录成功,传入空字符串)
     * @param accessToken  令牌(登录失败,传入空字符串)
     * @param callId       回调id
     */
    public static void loginComplete(boolean isSuccess, String errorMessage, String accessToken, final String callId) {
        // The token is logged only as "***" when non-empty, so the real value never reaches the
        // log.
        PageLog.d("loginComplete -> isSuccess = " + isSuccess + " , errorMessage = " + errorMessage + " , accessToken = " + (TextUtils.isEmpty(accessToken) ? "" : "***") + " , callId = " + callId);
        if (callBackHandler != null) {
            try {
                JSONObject completeObj = new JSONObject();
                completeObj.put("code", isSuccess ? 0 : 1);
                // "err" is added only on failure, but "accesstoken" is always added, so a failed
                // login sends the empty token the caller passes.
                if (!isSuccess) {
                    completeObj.put("err", errorMessage);
                }
                completeObj.put("accesstoken", accessToken);
                callBackHandler.complete(completeObj.toString(), callId);
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 执行购买回调
     *
     * @param isSuccess    请求是否成功
     * @param errorMessage 错误信息(购买成功,传入空字符串)
     * @param info         购买回调信息
     * @param callId       回调id
     */
    public static void buyCoinComplete(boolean isSuccess, String errorMessage, DLCallbackInfo info, final String callId) {
        // info is dereferenced for logging and for every field, so callers must pass a non-null
        // DLCallbackInfo even on failure.
        PageLog.d("buyCoinComplete -> isSuccess = " + isSuccess + " , errorMessage = " + errorMessage + " , callId = " + callId + " , DLCompleteInfo = " + info.toString());
        if (callBackHandler != null) {
            try {
                JSONObject completeObj = new JSONObject();
                completeObj.put("code", isSuccess ? 0 : 1);
                if (!isSuccess) {
                    completeObj.put("err", errorMessage);
                }
                completeObj.put("goodsid", info.getGoodsId());
                completeObj.put("payment", info.getPayment());
                completeObj.put("coin", info.getCoin());
                completeObj.put("coinchg", info.getCoinChg());
                callBackHandler.complete(completeObj.toString(), callId);
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 获取主游戏基本信息回调
     *
     * @param isSuccess 请求是否成功
     * @param info      主游戏基本信息回调信息
     * @param callId    回调id
     */
    public static void getMainGameInfoComplete(boolean isSuccess, DLCallbackInfo info, final String callId) {
        // Copies the main game fields from info into one JSON reply under the given callId; info
        // must not be null.
        PageLog.d("getMainGameInfoComplete -> isSuccess = " + isSuccess + " , callId = " + callId + " , DLCompleteInfo = " + info.toString());
        if (callBackHandler != null) {
            try {
                JSONObject completeObj = new JSONObject();
                completeObj.put("code", isSuccess ? 0 : 1);
                completeObj.put("channel", info.getChannel());
                completeObj.put("logicversion", info.getLogicVersion());
                completeObj.put("duolegameid", info.getNortatorGameId());
                completeObj.put("appname", info.getAppName());
                completeObj.put("reporteventversion", info.getReportEventVersion());
                completeObj.put("clientversion", info.getClientVersion());
                callBackHandler.complete(completeObj.toString(), callId);
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 获取设备信息
     *
     * @param isSuccess 请求是否成功
     * @param info      设备信息回调
     * @param callId    回调id
     */
    public static void getDeviceInfoComplete(boolean isSuccess, DLCallbackInfo info, final String callId) {
        // Flattens device fields, including the boolean emulator and notch flags, into one JSON
        // reply under callId.
        PageLog.d("getDeviceInfoComplete -> isSuccess = " + isSuccess + " , callId = " + callId + " , DLCompleteInfo = " + info.toString());
        if (callBackHandler != null) {
            try {
                JSONObject completeObj = new JSONObject();
                completeObj.put("code", isSuccess ? 0 : 1);
                completeObj.put("device", info.getDevice());
                completeObj.put("model", info.getModel());
                completeObj.put("devicename", info.getDeviceName());
                completeObj.put("emulator", info.isEmulator());
                completeObj.put("notch", info.isNotch());
                completeObj.put("systemversion", info.getSystemVersion());
                completeObj.put("devicewidth", info.getDeviceWidth());
                completeObj.put("deviceheight", info.getDeviceHeight());
                completeObj.put("nettype", info.getNetType());
                completeObj.put("batterylevel", info.getBatteryLevel());
                completeObj.put("package", info.getPackageName());
                completeObj.put("shoppackage", info.getShopPackageName());
                callBackHandler.complete(completeObj.toString(), callId);
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 获取支付渠道信息
     *
     * @param isSuccess 请求是否成功
     * @param list      支付渠道列表类对象
     * @param callId    回调id
     */
    public static void getPayInfoComplete(boolean isSuccess, List<DLCallbackInfo> list, final String callId) {
        // Null entries are skipped, and a null or empty list yields an empty "list" array; for
        // example, three entries with one null give an array of two objects.
        PageLog.d("getPayInfoComplete -> isSuccess = " + isSuccess + " , callId = " + callId + " , DLCompleteInfo->list = " + list);
        if (callBackHandler != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        DLCallbackInfo info = list.get(i);
                        if (info != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("payment", info.getPayment());
                            jsonObject.put("name", info.getName());
                            jsonArray.put(jsonObject);
                        }
                    }
                }
                JSONObject completeObj = new JSONObject();
                completeObj.put("code", isSuccess ? 0 : 1);
                completeObj.put("list", jsonArray);
                callBackHandler.complete(completeObj.toString(), callId);
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 获取购买项信息
     *
     * @param isSuccess 请求是否成功
     * @param list      购买项列表类对象
     * @param callId    回调id
     */
    public static void getCoinInfoComplete(boolean isSuccess, List<DLCallbackInfo> list, final String callId) {
        // Builds the same kind of reply as getPayInfoComplete, with goodsid, price, pricefen and
        // goodsname for each non-null entry.
        PageLog.d("getCoinInfoComplete -> isSuccess = " + isSuccess + " , callId = " + callId + " , DLCompleteInfo->list = " + list);
        if (callBackHandler != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        DLCallbackInfo info = list.get(i);
                        if (info != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("goodsid", info.getGoodsId());
                            jsonObject.put("price", info.getPrice());
                            jsonObject.put("pricefen", info.getPriceFen());
                            jsonObject.put("goodsname", info.getGoodsName());
                            jsonArray.put(jsonObject);
                        }
                    }
                }
                JSONObject completeObj = new JSONObject();
                completeObj.put("code", isSuccess ? 0 : 1);
                completeObj.put("list", jsonArray);
                callBackHandler.complete(completeObj.toString(), callId);
            } catch (JSONException jsonException) {
            }
        }
    }

    /**
     * 获取手机系统转屏设置
     *
     * @param context 上下文
     */
    private void getOrientation(Context context) {
        // When a page reopens within MIN_DELAY_TIME of closePage, mGameSO keeps the value saved
        // earlier instead of reading a configuration that may not yet show the restored
        // orientation. For example, a close at 10000 ms and a reopen at 10400 ms gives a gap of
        // 400 < 1000, so the flag is cleared and the method returns. If the gap is 2000 ms, the
        // flag stays set and the orientation is read.
        if (closeWebViewTag && isFastTrigger()) {
            closeWebViewTag = false;
            return;
        }

        // Maps the configuration to LAND for landscape and to PORT for everything else.
        mGameSO = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? LAND : PORT;
    }

    /**
     * 处理文件选择结果，并恢复网页的屏幕方向
     * (not named onActivityResult: View has a hidden method of that signature, which the build's android-all shows to javac)
     */
    public static void onPageActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The new Handler binds to the calling thread's looper. After 500 ms it re-applies the
        // page orientation in case the chooser activity changed it, but only if the page is still
        // open.
        if (mActivity != null) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webViewIsOpen) {
                        PageLog.i("onActivityResult() -> 开始旋转屏幕方向");
                        PageUtils.changeOrientation(mActivity, mWebSO);
                    }
                }
            }, 500);
        }
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // Both OK and CANCELED are handled, so a cancelled chooser still answers the pending
            // callback, with null, rather than leaving the page waiting.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (callbackForHighApi != null) {
                        // parseResult turns the result code and intent into the URI array, or null
                        // when nothing was chosen.
                        Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                        callbackForHighApi.onReceiveValue(results);
                        // Cleared after use so that a later chooser does not answer a callback
                        // that was already consumed.
                        callbackForHighApi = null;
                    }
                } else {
                    if (callbackForLowApi != null) {
                        Uri result = data == null ? null : data.getData();
                        if (result != null) {
                            // Converts the returned content URI to a file path; an empty path
                            // sends null instead of a file URI.
                            String path = PageUtils.getPath_above19(mActivity, result);
                            if (!TextUtils.isEmpty(path)) {
                                PageLog.i("选择文件位置:" + path);
                                result = Uri.fromFile(new File(path));
                                callbackForLowApi.onReceiveValue(result);
                            } else {
                                callbackForLowApi.onReceiveValue(null);
                            }
                        } else {
                            callbackForLowApi.onReceiveValue(null);
                        }
                        callbackForLowApi = null;
                    }
                }
            }
        }
    }

    /**
     * H5内部控制重定向
     *
     * @param url 地址
     */
    private void shouldOverrideUrl(final String url) {
        // Routes navigation: URLs whose scheme equals the literal compared below go to
        // callback.onInterceptURL on the UI thread, and all others, including ones that fail to
        // parse as a URI, are loaded through the cache interceptor.
        if (!TextUtils.isEmpty(url)) {
            PageLog.d("shouldOverrideUrlLoading->url = " + url);
            URI uri;
            try {
                uri = new URI(url);
            } catch (URISyntaxException e) {
                uri = null;
            }
            if (uri != null) {
                int compare = uri.getScheme().compareTo("nortator");
                if (compare == 0) {
                    PageLog.d("DWebView->url >>> " + url);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onInterceptURL(url);
                            }
                        }
                    });
                } else {
                    loadUrl(url);
                }
            } else {
                loadUrl(url);
            }
        } else {
            PageLog.e("重定向url为空,不执行.");
        }
    }

    /**
     * Stores the WebView's file callback in a static field and starts a chooser activity; the
     * answer arrives later through onPageActivityResult with REQUEST_CODE_FILE_CHOOSER.
     */
    private class mWebChromeClient extends WebChromeClient implements DWebView.FileChooser {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            PageLog.i("-----选择文件--->安卓5.0以上版本");
            // Any pending callback is answered with null before it is replaced, so the page's
            // earlier request is finished rather than left hanging.
            if (callbackForHighApi != null) {
                callbackForHighApi.onReceiveValue(null);
            }
            callbackForHighApi = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                if (mActivity != null) {
                    mActivity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                PageLog.e("-----选择文件---onShowFileChooser-->异常:" + e.toString());
                callbackForHighApi = null;
                // Returns false after clearing the stored callback, so the WebView treats the
                // request as not handled.
                return false;
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            PageLog.i("----选择文件--->安卓4.1以上版本");
            // Same replace-and-answer step as above for the older single-URI callback; this path
            // always asks for images.
            if (callbackForLowApi != null) {
                callbackForLowApi.onReceiveValue(null);
            }
            callbackForLowApi = valueCallback;
            if (mActivity != null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                mActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
            }
        }
    }

    /**
     * Sends resource loads through the cache interceptor and keeps all navigation in
     * shouldOverrideUrl.
     */
    private WebViewClient pageWebViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returns whatever response the cache interceptor gives for the request; both
            // overloads delegate in the same way.
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            shouldOverrideUrl(url);
            // Always returns true so the WebView never navigates by itself, and shouldOverrideUrl
            // decides what happens.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            shouldOverrideUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PageLog.d("======onPageFinished()=======");
            if (loadingText != null) {
                // The loading text is hidden on every page finish, including after a retry.
                loadingText.setVisibility(GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String errorDesc = TextUtils.isEmpty(description) ? "" : description;
            PageLog.e("onReceivedError 加载页面的服务器出现错误 : " + errorCode + " ,description = " + errorDesc);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the web view with the error view, adding the description to the ERROR text;
            // tapping the error view retries, as wired in initEvent.
            if (webView != null) {
                webView.setVisibility(GONE);
            }
            if (errorView != null) {
                errorView.setText(ERROR + "\n错误原因：" + errorDesc + "，\n请联系客服人员反馈问题。");
                errorView.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Wires the close button and the error view; it is called at the end of the constructor, once
     * the views are found.
     */
    private void initEvent() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing goes through the host callback when one exists, so the host can
                    // react before closing; otherwise the page closes directly.
                    if (callback != null) {
                        callback.closePage();
                    } else {
                        closePage();
                    }
                }
            });
        }
        if (errorView != null) {
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView != null) {
                        PageLog.e("页面点击重试:" + mLoadUrl);
                        // The page shows again; a new error hides it again.
                        errorView.setVisibility(GONE);
                        // Shown again before reloading mLoadUrl; a fresh error from
                        // onReceivedError hides it again.
                        webView.setVisibility(VISIBLE);
                        loadUrl(mLoadUrl);
                    }
                }
            });
        }
    }

    /**
     * Returns true when less than MIN_DELAY_TIME ms have passed since the previous call, and
     * always records the current time. Calls at 5000 and 5600 ms give true; a third call at 7000
     * ms gives false, because 1400 >= 1000.
     */
    private static boolean isFastTrigger() {
        long currentTime = System.currentTimeMillis();
        boolean isTime = currentTime - lastTriggerTime < MIN_DELAY_TIME;
        lastTriggerTime = currentTime;
        return isTime;
    }

    /**
     * Skipped when there is no activity or the message is empty; otherwise it is posted to the UI
     * thread so callers on any thread can use it.
     */
    private static void showToast(final String message) {
        if ((mActivity != null) && !TextUtils.isEmpty(message)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Every load goes through the cache interceptor using the static webView, so callers must run
     * while webView is still set.
     */
    private static void loadUrl(String url) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
    }
}
