/*
 * Runs the Cocos2d-x Lua game and gives Lua its Android services: a launch cover with runtime
 * permissions, SDK setup partly on a background thread, play time net of pauses, ads, and local
 * two-player matches over Bluetooth or Wi-Fi. Lua calls the public static methods, and answers go
 * back as Lua global calls made through Cocos2dxLuaJavaBridge on the GL thread. For a match, a
 * start method launches a link service and registers a receiver that turns incoming
 * ACTION_*_TO_GAME broadcasts into Lua calls. The send methods broadcast a TransmitBean as
 * ACTION_DATA_TO_SERVICE within this package. The static helpers need mContext, s_instance and
 * sCocos2dxHelperListener, which onCreate sets first.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.production.BaiduXAdSDKContext;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.nortator.chinachess.PermissionsUtil;
import com.nortator.chinachess.PlatformFunction;
import com.nortator.chinachess.alipay.AlipaySdkUtil;
import com.nortator.chinachess.wechat.WeChatSdkUtil;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.page.view.DLPageLayout;
import com.nortator.sdk.ad.AdUtil;
import com.nortator.sdk.channel.ChannelSdkUtil;
import com.nortator.sdk.umeng.UMengUtil;
import com.nortator.sdk.x5.X5WebViewUtil;
import com.lanse.chinachess.R;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.bluetooth.BluetoothClientService;
import org.cocos2dx.lua.bluetooth.BluetoothServerService;
import org.cocos2dx.lua.bluetooth.TransmitBean;
import org.cocos2dx.lua.wifi.ReceiveModelService;
import org.cocos2dx.lua.wifi.SendModelService;
import org.cocos2dx.lua.wifi.WifiClientService;
import org.cocos2dx.lua.wifi.WifiServerService;
import org.json.JSONObject;

/**
 * Implements the permission callback so request results come back to onRequestPermissionsResult;
 * the Cocos2dxActivity base supplies mFrameLayout and runOnGLThread, which this class uses.
 */
public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code of the discoverability prompt from bluetoothDiscovered. onActivityResult starts
     * the Bluetooth host for any result except RESULT_CANCELED, because on consent the platform
     * returns the granted duration in seconds (here 120) as the result code rather than RESULT_OK.
     */
    public static final int REQUEST_DISCOVERABLE_BT = 16;
    /**
     * Request code of the prompt that openBluetooth shows when the adapter is off; any result
     * other than RESULT_CANCELED leads to the same Lua notice and client start as an adapter that
     * was already on.
     */
    public static final int REQUEST_ENABLE_BT = 18;
    /**
     * Sent to Java_call_receiveOppoStatus when a connection breaks.
     */
    private static final String OPPO_LEAVE = "6";
    /**
     * Signature permission that the manifest declares: below API 33 only this app's senders reach
     * the game and service receivers. Each game broadcast also names this package.
     */
    public static final String GAME_PERMISSION = "com.lanse.chinachess.permission.GAME_BROADCAST";
    /**
     * The activity itself, set in onCreate. Every static helper uses it to start and stop
     * services, send broadcasts and register receivers, so Lua must not reach those helpers before
     * onCreate has run.
     */
    public static Context mContext;
    /**
     * One receiver per link mode. The two host receivers are built once and reused across starts;
     * the two client receivers are rebuilt on every start. The stop methods unregister them but
     * leave the fields set.
     */
    public static BroadcastReceiver btServerBroadcastReceiver, btClientBroadcastReceiver = null, wifiServerBroadcastReceiver, wifiClientBroadcastReceiver;
    /**
     * The same activity seen as the engine listener: runOnGLThread on it posts work to the thread
     * where Lua runs, and runOnUiThread posts view work to the main thread.
     */
    public static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener;
    /**
     * Bluetooth hosts in the order they were found. Each one's name goes to Lua through
     * Java_call_addDevice at the moment it is added, so Lua's list index equals the index here,
     * which sendConnect relies on.
     */
    private static List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>(); // 设备
    /**
     * Names added in step with deviceList.
     */
    private static List<String> deviceListName = new ArrayList<String>();
    /**
     * Wi-Fi host addresses in discovery order, one entry per distinct address; sendWifiConnect
     * looks up Lua's chosen index here.
     */
    private static List<String> hostIpList = new ArrayList<String>(); //wifi服务器ip列表
    /**
     * Host names added together with hostIpList, so both lists share indexes.
     */
    private static List<String> hostNameList = new ArrayList<String>(); //wifi服务器名称列表
    /**
     * Dotted IPv4 address of the Wi-Fi link, filled once by initApp on its background thread;
     * until then getLocalIpAddress returns the initial 0.0.0.0.
     */
    static String hostIPAdress = "0.0.0.0";
    /**
     * Current banner: showBanner creates a new one on each call, and hideBanner destroys and
     * clears it.
     */
    static AdView adView = null;
    /**
     * Created and first loaded by initInterstitialAd during onCreate; showInterstitialAd reuses
     * the same object.
     */
    static InterstitialAd interAd = null;
    /**
     * Null until the first showRewardVideoAd call.
     */
    static RewardVideoAd mRewardVideoAd = null;
    /**
     * Root of the inflated banner layout, which holds adView once showBanner has added it to the
     * content view.
     */
    private static View adverView = null;
    private static RelativeLayout adContainer = null;
    /**
     * Whether the current reward video played to its end; onAdClose reports a lost reward to Lua
     * only while it is false.
     */
    private static boolean bWatchVideo = false;
    /**
     * Raised by showInterstitialAd; while it is true, each onAdReady shows the loaded interstitial
     * or loads again. No code in this class lowers it.
     */
    private static boolean bShowInterAd = false;//显示插屏广告
    /**
     * The running activity, set in onCreate; changeOrientation, the ad setup and
     * onConfigurationChanged go through it.
     */
    private static AppActivity s_instance = null;
    /**
     * Full-screen launch background. While it is not null, dispatchTouchEvent and onTouchEvent
     * consume every touch, so the game under it cannot be tapped.
     */
    private static ImageView mWelcome = null;
    /**
     * Centered logo drawn over mWelcome and removed together with it.
     */
    private static ImageView mWelcome2 = null;
    /**
     * Main-thread handler created by addLaunchView. Not null means the launch cover was added and
     * removeLaunchView has not run yet; both methods test it so each acts only once.
     */
    private static Handler mUIHandler = null;
    /**
     * Raised at the end of initApp on the background thread; getAppInitState combines it with the
     * permission check.
     */
    private static boolean AppInitIsOK = false;
    /**
     * Computed once in onCreate from the marker file; getFirstInstall hands it to Lua as a string.
     */
    private static boolean firstInstall = false;
    /**
     * All three values are System.currentTimeMillis() milliseconds. totalPauseTime only grows;
     * pauseTimestamp goes back to 0 once onResume has counted that pause.
     */
    private static long appStartTime = 0;
    private static long pauseTimestamp = 0;
    private static long totalPauseTime = 0;
    /**
     * Multicast lock made on the first openUdp call and released in onDestroy.
     */
    private static WifiManager.MulticastLock multicastLock = null;
    public LuajHelper luajHelper;
    private Cocos2dxGLSurfaceView glSurfaceView;
    private boolean isWaitingForGL = false;

    /**
     * Runs on the main thread and fixes the startup order: time stamp, statics, background
     * initApp, screen-on flag, ad helper, launch cover, permissions, first-install marker, then
     * update, payment and analytics setup and the first interstitial load. initApp runs in
     * parallel with every step after onAsyncLoad, so none of those later steps may depend on what
     * initApp sets up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so engine start-up time counts toward
        // getTimeMillisAppStarted.
        appStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // These three statics are set before onAsyncLoad, because initApp on the other thread
        // passes s_instance to the channel SDK, and the ad setup below needs the listener.
        s_instance = this;
        sCocos2dxHelperListener = this;
        mContext = this;
        // LuajHelper gets the context before getFileContent and saveFileContent are used further
        // down.
        LuajHelper.setContext(this);
        //设备识别Id
        ConfigImpl.getInstance().setDeviceId(AppActivity.this);
        /* 初始化 */
        onAsyncLoad();
        /*这个可以防止手机锁屏*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止锁屏
        /*初始化一下广告里面的系统变量*/
        AdUtil.init(s_instance, sCocos2dxHelperListener);
        // Covers the GL view with two images until Lua calls removeLaunchView; only the first call
        // adds them.
        addLaunchView();
        PermissionsUtil.permissionsUtilInit(s_instance);
        // A true result leads to a request here and in onResume, so true means some required
        // permission is not yet granted; getAppInitState reads it the same way.
        if (PermissionsUtil.checkPermissions()) {
            PermissionsUtil.requestRequiredPermissions();
            PlatformFunction.reportPageEvent("动态申请申请权限", "", "", "", "", "");
        }

        // Any content other than exactly "false" counts as a first install. The marker is
        // rewritten right after, so a first launch yields true and a launch after that reads
        // "false" and yields false.
        firstInstall = !(LuajHelper.getFileContent("firstInstallFile").equals("false"));
        LuajHelper.saveFileContent("firstInstallFile", "false");
        //更新初始化
        CheckUpdate.init(AppActivity.this);
        //支付宝初始化
        AlipaySdkUtil.init(AppActivity.this);
        //友盟初始化
        UMengUtil.init(AppActivity.this);
        //加载插屏广告
        initInterstitialAd();
    }

    /**
     * Runs on the thread that onAsyncLoad starts, while onCreate goes on on the main thread. The
     * SDK helpers are set up in order, the volume stream and local address are fixed, and
     * AppInitIsOK is raised last, so getAppInitState reports ready only after every step has
     * returned. An exception in any step ends the thread with the flag still false.
     */
    private void initApp() {
        X5WebViewUtil.init(AppActivity.this, mFrameLayout);
        //微信初始化
        PlatformFunction.init(AppActivity.this);
        PlatformFunction.initReceiver();
        WeChatSdkUtil.init(AppActivity.this);
        /*渠道接口sdk初始化*/
        ChannelSdkUtil.init(s_instance);

        //增加音量控制
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);/*设置音量调节*/

        // Read once here, off the main thread; a later network change does not update
        // hostIPAdress.
        hostIPAdress = getHostIpAddress(); // 获取本机ip

        PlatformFunction.reportPageEvent("开始进入闪屏页", "", "", "", "", "");
        // Set last, so a true value means every call above has returned.
        AppInitIsOK = true;
    }

    /**
     * Starts initApp on a new thread named AppActivity and returns at once; nothing waits for that
     * thread to finish.
     */
    private void onAsyncLoad() {
        new Thread(new Runnable() {
            public void run() {
                AppActivity.this.initApp();
            }
        }, "AppActivity").start();
    }

    /**
     * Called with the outcome of a permission request. Granted permissions leave
     * PermissionsUtil.requestPermissionList, then at most one explanation is shown, for the first
     * permission still not granted. Example: asked for A and B, B granted, A denied but still
     * askable: the list becomes [A], A lands in the rationale list, and A is explained with false
     * as third argument. Had A been denied so that the platform no longer offers a rationale, the
     * second branch would explain it with true.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // permissions and grantResults are parallel arrays, so index i pairs each name with its
        // result.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            if (result == PackageManager.PERMISSION_GRANTED) {
                PermissionsUtil.requestPermissionList.remove(permission);
            }
        }

        // Rebuilt on each callback from what is still not granted;
        // shouldShowRequestPermissionRationale is true after a plain denial the user can still be
        // asked about again.
        ArrayList<String> showRationalePermissionList = new ArrayList<String>();
        for (String permission : PermissionsUtil.requestPermissionList)
            if (ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.this, permission))
                showRationalePermissionList.add(permission);

        // Permissions that may be asked again take priority over ones the platform will no longer
        // prompt for.
        if (showRationalePermissionList.size() > 0) {
            String permission = showRationalePermissionList.get(0);
            PermissionsUtil.showRequestPermissionRationale(permission, PermissionsUtil.requiredPermissionCfg.get(permission), false);
        } else
        if (PermissionsUtil.requestPermissionList.size() > 0) {
            String permission = PermissionsUtil.requestPermissionList.get(0);
            PermissionsUtil.showRequestPermissionRationale(permission, PermissionsUtil.requiredPermissionCfg.get(permission), true);
        }
    }

    /**
     * Adds the launch cover once. mUIHandler doubles as the added flag: a second call while it is
     * set only reports an event and adds nothing. The handler is made here on the main thread so
     * removeLaunchView, called from Lua, can post view removal back to it.
     */
    private void addLaunchView() {
        if (mUIHandler != null) {
            PlatformFunction.reportPageEvent("logo加载两次", "", "", "", "", "");
        } else {
            mUIHandler = new Handler();
            // Both images get 1024 by 1024 pixel layout params; the background is added first, so
            // the logo draws above it.
            addContentView(createLaunchImage(), new WindowManager.LayoutParams(1024, 1024));
            addContentView(createLaunchImage2(), new WindowManager.LayoutParams(1024, 1024));
        }
    }

    /**
     * Background stretched with FIT_XY to fill its bounds and kept in mWelcome, which also gates
     * touch input.
     */
    protected ImageView createLaunchImage() {
        mWelcome = new ImageView(this);
        mWelcome.setImageResource(R.drawable.logo_bg);
        mWelcome.setScaleType(ImageView.ScaleType.FIT_XY);
        return mWelcome;
    }

    /**
     * Logo scaled down with CENTER_INSIDE to keep its aspect ratio, kept in mWelcome2.
     */
    protected ImageView createLaunchImage2() {
        mWelcome2 = new ImageView(this);
        mWelcome2.setImageResource(R.drawable.logo);
        mWelcome2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return mWelcome2;
    }

    /**
     * Removes both launch images. Views may only change on the main thread, so the removal is
     * posted to mUIHandler rather than done on the caller's thread. mUIHandler is cleared right
     * after posting, so a second call does nothing while the posted task still runs. Once mWelcome
     * is null, touches reach the game again.
     */
    public static void removeLaunchView() {
        if (mUIHandler != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each image is removed only if still present and cleared afterwards, so the
                    // task copes with either one already being gone.
                    if (mWelcome != null) {
                        ViewGroup parent = (ViewGroup) mWelcome.getParent();
                        parent.removeView(mWelcome);
                        mWelcome = null;
                    }
                    if (mWelcome2 != null) {
                        ViewGroup parent = (ViewGroup) mWelcome2.getParent();
                        parent.removeView(mWelcome2);
                        mWelcome2 = null;
                    }
                }
            });
            mUIHandler = null;
        }
    }

    /**
     * Milliseconds since onCreate minus finished pauses. Example: onCreate at 10,000, a pause from
     * 15,000 to 20,000 adds 5,000 on resume; at 30,000 this returns 30,000 − 10,000 − 5,000 =
     * 15,000. A pause still in progress is not subtracted until onResume. The int cast wraps once
     * the span passes 2,147,483,647 ms, about 24.8 days.
     */
    public static int getTimeMillisAppStarted() {
        return (int) (System.currentTimeMillis() - appStartTime - totalPauseTime);
    }

    /**
     * Lua receives the flag as the string "true" or "false".
     */
    public static String getFirstInstall() {
        return firstInstall ? "true" : "false";
    }

    /**
     * Returns 1 when PermissionsUtil reports nothing left to request and initApp has finished,
     * else 0; both are read on every call, so Lua can poll until it turns 1.
     */
    public static int getAppInitState() {
        int nRet = 0;
        if ((!PermissionsUtil.checkPermissions()) && AppInitIsOK) {
            nRet = 1;
        }
        return nRet;
    }

    //判断按键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("", "onKeyDown");
        return false;
    }

    /**
     * Neither key method calls super, so the activity's default key handling, such as the back
     * key's default action, does not run from these overrides; both only log and report the key as
     * not handled.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("", "onKeyUp");
        return false;
    }

    /**
     * type is an ActivityInfo.SCREEN_ORIENTATION_ value from Lua. It is applied only when it
     * differs from the current request, so an unchanged value starts no new orientation request;
     * Lua hears of an actual turn through onConfigurationChanged.
     */
    public static void changeOrientation(int type) {
        if (s_instance.getRequestedOrientation() != type)
            s_instance.setRequestedOrientation(type);
    }

    /**
     * Forwards the pause to the helper SDKs, pauses the current reward video, and stamps
     * pauseTimestamp last for the play-time count.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onPause() {
        super.onPause();
        UMengUtil.onPause();
        ChannelSdkUtil.onPause();
        AdUtil.onPause();
        // Set on every pause and cleared by onResume. onConfigurationChanged reads it to delay the
        // Lua orientation notice.
        s_instance.isWaitingForGL = true;

        if (mRewardVideoAd != null) {
            mRewardVideoAd.pause();
        }
        // onResume measures the pause from this stamp; a later onPause overwrites it.
        pauseTimestamp = System.currentTimeMillis();
    }

    /**
     * Mirrors onPause: forwards the resume, adds the finished pause to totalPauseTime, clears
     * isWaitingForGL, resumes the reward video, and asks again for permissions not yet granted
     * when the user comes back from the settings screen.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onResume() {
        super.onResume();
        UMengUtil.onResume();
        ChannelSdkUtil.onResume();
        AdUtil.onResume();

        // Only a pause that onPause recorded in this run counts, even if an orientation change has
        // cleared the flag since. The first onResume after onCreate finds none and adds nothing.
        // The > 0 check drops a negative span if the wall clock was set back while paused.
        if (pauseTimestamp >= appStartTime) {
            // resumeTime holds the span from the pause to now: paused at 15,000 and resumed at
            // 20,000 gives 5,000.
            long resumeTime = System.currentTimeMillis() - pauseTimestamp;
            if (resumeTime > 0) totalPauseTime += resumeTime;
            pauseTimestamp = 0;
        }

        s_instance.isWaitingForGL = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.resume();
        }

        // The flag is reset before the check, so the request repeats once per return from settings
        // and only while something is still not granted.
        if (PermissionsUtil.isGotoSettings()) {
            PermissionsUtil.resetGotoSettings();
            if (PermissionsUtil.checkPermissions()) {
                PermissionsUtil.requestRequiredPermissions();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdUtil.onStop();
    }

    /**
     * Releases ad and platform resources and the multicast lock taken by openUdp; link receivers
     * and services are left to their stop methods.
     */
    protected void onDestroy() {
        super.onDestroy();
        BaiduXAdSDKContext.exit();
        PlatformFunction.destroy();
        ChannelSdkUtil.destroy();
        if (multicastLock != null) {
            multicastLock.release();
        }
    }


    /**
     * 检查网络连接状态
     */
    private boolean isNetworkConnected() {
        // True only when the active network is Wi-Fi or Ethernet; mobile data, no active network,
        // or a null ConnectivityManager all give false.
        boolean result = false;
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // 去进行判断网络是否连接
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            List<Integer> networkTypes = new ArrayList<Integer>();
            networkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // TYPE_ETHERNET is read by reflection as a static field; if the field is absent
                // the list holds only TYPE_WIFI and the check still works.
                final Field TYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
                networkTypes.add(TYPE_ETHERNET.getInt(null));
            } catch (NoSuchFieldException nsfe) {
            } catch (IllegalAccessException iae) {
                // An inaccessible field is rethrown as an unchecked exception rather than ignored.
                throw new RuntimeException(iae);
            }
            if ((activeNetwork != null) && networkTypes.contains(activeNetwork.getType())) {
                //有网络
                result = true;
            }
        }
        return result;
    }

    //获得手机的IP地址。
    public String getHostIpAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        // Shift binds tighter than &, so the last term is (ip >> 24) & 0xFF. The mask removes sign
        // extension: for a top byte of 0xC0 the shift alone gives -64, and & 0xFF turns it into
        // 192.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Returns the copy taken in initApp without querying Wi-Fi again.
     */
    public static String getLocalIpAddress() {
        return hostIPAdress;
    }

    private static native boolean nativeIsLandScape();

    private static native boolean nativeIsDebug();

    /* 广告点击状况上报 */
    public static void onReportSplash() {
        // Checks the splash ad flags kept by LuajHelper and reports each set one to Lua, click
        // first; both may go out from one call. The second argument tells Lua where a report came
        // from: "0" from banner callbacks, "1" interstitial, "2" this method, "3" reward video.
        if (LuajHelper.getSplashAdClick()) {
            sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success", "2");
                }
            });
        }

        if (LuajHelper.getSplashAdShow()) {
            sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", "2");
                }
            });
        }
    }

    /*=======================以下是广告代码===========================*/

    /**
     * Set by AdUtil from the ad SDK's init callbacks. AdUtil drops its ad calls while this is
     * false.
     */
    private static boolean adSDKInit = false;
    /**
     * The personalized-ad switch that AdUtil hands to the ad SDK. It starts on.
     */
    private static boolean personalizedAd = true;

    public static boolean getAdSDKInit() {
        return adSDKInit;
    }

    public static void setAdSDKInitResult(boolean result) {
        adSDKInit = result;
    }

    public static boolean getPersonalizedAd() {
        return personalizedAd;
    }

    public static void setPersonalizedAd(boolean value) {
        personalizedAd = value;
    }

    /**
     * A reward video asked for before the ad SDK is ready: AdUtil starts the SDK and replays the
     * request after init succeeds.
     */
    public static void initAdSDKByRewardVideoAd(String ID, int adFlowType, String userId) {
        AdUtil.initLazy(s_instance, sCocos2dxHelperListener, ID, adFlowType, userId);
    }

    /**
     * 开启横幅广告
     */
    public static void showBanner() {
        // Builds a new AdView on the UI thread, wires its callbacks to Lua, inflates
        // R.layout.activity_banner, adds that layout to the content view and puts the banner
        // inside it. Each call adds one more inflated layout; hideBanner removes only the AdView
        // from the latest one.
        System.out.println("showBanner");
        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /**
                 * 1. 第二个参数是应用的广告id
                 * 2. setListener是可选的。
                 */
                adView = new AdView(mContext, "YOUR_BANNER_AD_ID");

                adView.setListener(new AdViewListener() {

                    @Override
                    public void onAdSwitch() {
                        System.out.println("onAdSwitch");
                    }

                    // A shown banner reports "0" to Jave_call_show_ad_success on the GL thread.
                    @Override
                    public void onAdShow(JSONObject info) {
                        System.out.println("onAdShow");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", "0");
                            }
                        });
                    }

                    @Override
                    public void onAdReady(AdView adView) {
                        System.out.println("onAdReady");
                    }

                    // Failure and close both reach Java_call_ad_closed with an empty argument, so
                    // Lua handles a failed banner the same as a closed one.
                    @Override
                    public void onAdFailed(String reason) {
                        System.out.println("onAdFailed" + reason);
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed", "");
                            }
                        });
                    }

                    // A click reports "0" to Jave_call_click_ad_success.
                    @Override
                    public void onAdClick(JSONObject info) {
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success", "0");
                            }
                        });
                    }

                    @Override
                    public void onAdClose(JSONObject info) {
                        System.out.println("onAdClose");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed", "");
                            }
                        });
                    }
                });

                /**
                 *  将adView添加到父控件中(注：该父控件不一定为您的根控件，只要该控件能通过addView能添加广告视窗即可)
                 */

                adverView = LayoutInflater.from(mContext).inflate(R.layout.activity_banner, null);
                adContainer = adView.findViewById(R.id.container);
                // The inflated layout joins the content view as a full-width, content-height
                // child; the banner is then added inside it by casting the layout's root to
                // ViewGroup, which that root must be.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((Activity) mContext).addContentView(adverView, layoutParams);
                ((ViewGroup) adverView).addView(adView);
            }
        });
    }

    /**
     * 隐藏横幅广告
     */
    public static void hideBanner() {
        // Runs on the UI thread: removes the banner from the layout root, destroys it and clears
        // adView; with no banner shown it does nothing. adverView itself stays in the content
        // view.
        sCocos2dxHelperListener.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    ((ViewGroup) adverView).removeView(adView);
                    adView.destroy();
                    adView = null;
                }
            }
        });
    }

    /**
     * 初始化插屏广告
     */
    public static void initInterstitialAd() {
        // Called from onCreate to create the interstitial and start loading it. With bShowInterAd
        // still false, that first onAdReady shows nothing and the ad stays loaded. Once
        // showInterstitialAd has raised the flag, each onAdReady shows the ad if it is ready or
        // else loads again, and in both cases reports "1" to Jave_call_show_ad_success.
        interAd = new InterstitialAd(mContext, "YOUR_INTERSTITIAL_AD_ID");
        interAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() {

                System.out.println("InterstitialAdonAdReady");
                // Only after showInterstitialAd has run; before that a ready ad just waits.
                if (bShowInterAd) {
                    if (interAd.isAdReady()) {
                        interAd.showAd((Activity) mContext);
                    } else {
                        interAd.loadAd();
                    }

                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", "1");
                        }
                    });
                }
            }

            /**
             * 请求广告失败
             */
            @Override
            public void onAdFailed(String reason) {
                // A failed load reaches Java_call_ad_closed, so Lua carries on as if the ad had
                // been closed.
                System.out.println("InterstitialAdonAdFailed" + reason);
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_ad_closed", "");
                    }
                });
            }

            @Override
            public void onAdPresent() {
                System.out.println("InterstitialAdonAdPresent");
            }

            /**
             * 点击广告
             */
            @Override
            public void onAdClick(InterstitialAd ad) {
                System.out.println("InterstitialAdonAdClick");
                // A click reports "1" to Jave_call_click_ad_success.
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_click_ad_success", "1");
                    }
                });
            }

            // Dismissal sends nothing to Lua; only show, click and failure are reported for
            // interstitials.
            @Override
            public void onAdDismissed() {
                // 广告条被关闭的时候被调用
                // (例如触发“x”按钮(右上角))
                System.out.println("InterstitialAdonAdDismissed");
            }
        });
        interAd.loadAd();
    }

    /**
     * 开启插屏广告
     */
    public static void showInterstitialAd() {
        // Does not show the ad directly: it raises bShowInterAd and reloads, and the ad appears
        // from onAdReady once the load finishes. A reward video that fails to download also lands
        // here.
        bShowInterAd = true;
        interAd.loadAd();
    }

    /**
     * Flow of one video: load, then onVideoDownloadSuccess shows it and reports "3" as shown;
     * playCompletion marks it watched and reports "0" to Jave_call_play_reward_ad_success; a close
     * before completion reports "1"; a failed download falls back to an interstitial and also
     * reports "1".
     */
    public static void showRewardVideoAd() {                     //展示激励视频广告
        // Each call builds a new RewardVideoAd and replaces mRewardVideoAd. onPause and onResume
        // act on the latest one. A new video has not been watched yet.
        bWatchVideo = false;
        mRewardVideoAd = new RewardVideoAd(mContext, "YOUR_REWARD_VIDEO_AD_ID", new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
                System.out.println("onVideoDownloadSuccess");
                mRewardVideoAd.show();
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_show_ad_success", "3");
                    }
                });
            }

            @Override
            public void onVideoDownloadFailed() {
                System.out.println("onVideoDownloadFailed");
                // A download failure becomes an interstitial request, and Lua is told "1", no
                // reward.
                showInterstitialAd();
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_play_reward_ad_success", "1");
                    }
                });
            }

            @Override
            public void playCompletion() {
                // Raised before the Lua call is posted, so the onAdClose that follows sends no "1"
                // on top of the "0".
                bWatchVideo = true;
                sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_play_reward_ad_success", "0");
                    }
                });
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            //视频播放关闭事件
            //该次播放的视频 是否满足百度联盟分发条件（重要，重要，重要）//该次播放的视频的关闭进度,取值0-1,比如0.8，-1为不满足分发条件
            @Override
            public void onAdClose(float playScale) {
                // Only a video closed before playCompletion reports "1"; the decision rests on
                // bWatchVideo, not on playScale.
                if (!bWatchVideo)
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Jave_call_play_reward_ad_success", "1");
                        }
                    });
            }

            @Override
            public void onAdFailed(String reason) {
                System.out.println("onAdFailed" + reason);
                // Each failure starts another load of the same ad object.
                mRewardVideoAd.load();
            }
        });
        mRewardVideoAd.load();
    }

    /*================下面是蓝牙的工具函数==========================*/

    /**
     * 发送蓝牙设备可被检测广播
     */
    public static void bluetoothDiscovered() {
        // Asks the user to make this device visible for 120 seconds, the value in the extra. The
        // answer returns in onActivityResult under REQUEST_DISCOVERABLE_BT, where anything but a
        // cancel tells Lua Java_call_confirmCreate and starts the Bluetooth host.
        Intent discoveredIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);// 设置蓝牙可见性
        /**
         * 值0：表示该设备在任何时间内都是可见的。例如就是连接很多小时，该设备在这段时间内都是可以被检测到的。
         * 值-1：表示该设备（或者是不可检测的（DISCOVERABLE））在任何时间内都是不可检测的。
         * 值1-3600：表示该设备可以被检测的秒数。例如值为120，表示该设备可以被检测120S钟。
         */
        discoveredIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120);
        ((Activity) mContext).startActivityForResult(discoveredIntent, REQUEST_DISCOVERABLE_BT);
    }

    /**
     * 设置蓝牙连接状态
     */
    public static void openBluetooth() {
        // Joins as a Bluetooth client. With the adapter on, Lua gets Java_call_confirmJoin and the
        // client starts at once; otherwise the user is asked to turn Bluetooth on, and
        // onActivityResult repeats those two steps under REQUEST_ENABLE_BT. getDefaultAdapter
        // returns null on a device without Bluetooth, so such a device must not reach this call.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//获取手机本地的蓝牙适配器
        if (mBluetoothAdapter.isEnabled()) {
            // 蓝牙已开启，则启动客户端
            System.out.println("蓝牙已开启");
            sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_confirmJoin", "");
                }
            });
            startBluetoothClientService();
        } else {
            // 如果没有打开蓝牙设备开关，则发出请求打开蓝牙
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            ((Activity) mContext).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * 获取本地蓝牙适配器名字
     */
    public static String getBluetoothName() {
        // The name the peer shows for this player in Bluetooth matches; both the host and the
        // client receivers send it when a connection succeeds.
        return BluetoothAdapter.getDefaultAdapter().getName();
    }

    /**
     * Every result first goes to the share SDK and the page layout, whatever its request code;
     * then only the two Bluetooth codes get handling here and others pass through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        DLPageLayout.onPageActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DISCOVERABLE_BT:// 请求蓝牙可被检测的结果
                if (resultCode == RESULT_CANCELED) {
                    System.out.println("取消开启蓝牙被检测");
                } else {
                    System.out.println("确定开启蓝牙被检测");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_confirmCreate", "");
                        }
                    });
                    startBluetoothServerService();
                }
                break;
            case REQUEST_ENABLE_BT:// 请求开启蓝牙的结果
                if (resultCode == RESULT_CANCELED) {
                    System.out.println("取消开启蓝牙");
                } else {
                    System.out.println("确定开启蓝牙");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_confirmJoin", "");
                        }
                    });
                    startBluetoothClientService();
                }
                break;
        }
    }

    /**
     * 启动蓝牙服务端
     */
    public static void btServerBr() {
        // Built once and kept, so repeated host starts register the same object. Each branch reads
        // the TransmitBean under DATA on the main thread, copies the needed value into a final
        // local, and posts one Lua call to the GL thread. Actions without a branch, and
        // ACTION_RESULT_TO_GAME, reach no Lua function.
        if (btServerBroadcastReceiver == null) {
            btServerBroadcastReceiver = new BroadcastReceiver() {
                //实现BroadcastReceiver类,并在onReceive()方法中实现自己的接受广播以后的处理逻辑.
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("ACTION_CONNECT_ERROR".equals(action)) {
                        System.out.println("bluetooth test------服务器端连接失败");
                    } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final int move = data.getMove();
                        System.out.println("server收到对方走棋：" + move);
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoMove", "" + move);
                            }
                        });
                    } else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                        System.out.println("bluetooth test------服务器端连接成功");
                        // Lua is asked and answers on the GL thread, where the engine runs the Lua
                        // state.
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //成功后获取lua数据，发送对方：先后手，让子，蓝牙设备名
                                int first = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_getFirst", "");
                                System.out.println("先后手：" + first);
                                int comity = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_getComity", "");
                                System.out.println("让子让先：" + comity);
                                TransmitBean data = new TransmitBean();
                                data.setMsgType("MSG_TYPE_COMITY");
                                data.setFirst(first);
                                data.setLanComity(comity);
                                data.setOppoName(AppActivity.getBluetoothName());

                                Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
                                sendDataIntent.putExtra("DATA", data);

                                // The host settings go out as ACTION_DATA_TO_SERVICE; setPackage
                                // keeps the broadcast inside this app.
                                context.sendBroadcast(sendDataIntent.setPackage(context.getPackageName()));
                            }
                        });
                    } else if ("ACTION_STATUS_TO_GAME".equals(action)) {
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final int status = data.getPlayerStatus();
                        System.out.println("server接收到对方的状态为:" + status);
                        String strStatus = status + "";
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", strStatus);
                            }
                        });
                    } else if ("ACTION_CLIENT_NAME_TO_GAME".equals(action)) {
                        System.out.println("服务器收到客户端蓝牙名称");
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final String oppoName = data.getOppoName();
                        System.out.println("收到的客户端蓝牙名称：" + oppoName);
                        // Set in the same GL-thread task, before Java_call_createSetConnect, so Lua
                        // already has the opponent name when that function runs.
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setOppoLanName", oppoName);//设置对方蓝牙名称
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_createSetConnect", "");
                            }
                        });
                    } else if ("ACTION_RESULT_TO_GAME".equals(action)) {
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        // The result is read, but nothing is forwarded to Lua.
                        data.getResult();
                    } else if ("ACTION_GIVEUP_TO_GAME".equals(action)) {
                        System.out.println("server收到对方认输");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoGiveup", "");
                            }
                        });
                    } else if ("ACTION_DRAW_TO_GAME".equals(action)) {
                        System.out.println("server收到提和请求");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDraw", "");
                            }
                        });
                    } else if ("ACTION_ISDRAW_FROM_CLIENT".equals(action)) {
                        System.out.println("server收到提和应答");
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        // isDraw goes as decimal text to Java_call_receiveOppoDrawAck. Host
                        // receivers listen for the _FROM_CLIENT form of this action and client
                        // receivers for ACTION_ISDRAW_FROM_SERVER.
                        final int isDraw = data.getIsDraw();
                        System.out.println("server提和应答结果:" + isDraw);
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDrawAck", "" + isDraw);
                            }
                        });
                    } else if ("ACTION_REGRET_TO_GAME".equals(action)) {
                        System.out.println("server收到悔棋请求");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndo", "");
                            }
                        });
                    } else if ("ACTION_ISREGRET_TO_GAME".equals(action)) {
                        System.out.println("server收到对方悔棋应答");
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final int isRegret = data.getIsRegret();
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndoAck", "" + isRegret);
                            }
                        });
                    } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                        System.out.println("server收到对方离开");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", "");
                            }
                        });
                    } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else if ("ACTION_CONNECT_BREAK".equals(action)) {
                        // A broken link reports OPPO_LEAVE. A peer leaving through
                        // ACTION_BACK_TO_GAME reports "" instead.
                        System.out.println("bluetooth server 连接中断");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", OPPO_LEAVE);
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * 启动服务器，并注册广播
     */
    public static void startBluetoothServerService() {
        // Starts the host service, builds the action filter, reuses or builds the receiver, and
        // registers it; the receiver is the same object on every start.
        Intent startService = new Intent(mContext, BluetoothServerService.class);
        mContext.startService(startService);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DATA_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_COMITY_TO_CLIENT");
        intentFilter.addAction("ACTION_COMITY_TO_GAME");
        intentFilter.addAction("ACTION_STATUS_TO_GAME");
        intentFilter.addAction("ACTION_RESULT_TO_GAME");
        intentFilter.addAction("ACTION_CLIENT_NAME_TO_GAME");
        intentFilter.addAction("ACTION_GIVEUP_TO_GAME");
        intentFilter.addAction("ACTION_DRAW_TO_GAME");
        intentFilter.addAction("ACTION_ISDRAW_FROM_CLIENT");
        intentFilter.addAction("ACTION_REGRET_TO_GAME");
        intentFilter.addAction("ACTION_ISREGRET_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_BREAK");

        btServerBr();
        // Registration goes through registerGameReceiver, which restricts who may deliver these
        // actions.
        registerGameReceiver(btServerBroadcastReceiver, intentFilter);
    }

    /**
     * 结束服务器，并结束广播
     */
    public static void stopBluetoothServer() {
        // The field stays set after unregistering, and unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so each stop has to
        // follow exactly one start.
        if (btServerBroadcastReceiver != null) {
            mContext.unregisterReceiver(btServerBroadcastReceiver);
        }
        Intent finishService = new Intent(mContext, BluetoothServerService.class);
        mContext.stopService(finishService);
    }

    /**
     * 启动蓝牙客户端并注册广播
     */
    public static void btClientBr() { //启动客户端
        // A fresh receiver is built on each call and replaces the field; stopBluetoothClient
        // unregisters whatever the field holds at that time, so a client start must be stopped
        // before the next one. It logs every action, fills deviceList from ACTION_FOUND_DEVICE,
        // sends this device's name on connection, and forwards game actions to Lua like the host
        // receiver.
        btClientBroadcastReceiver = new BroadcastReceiver() {//实现BroadcastReceiver类,并在onReceive()方法中实现自己的接受广播以后的处理逻辑.
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                System.out.println("bluetooth test------btClientBr()---" + action);
                if ("ACTION_CONNECT_ERROR".equals(action)) {
                    System.out.println("bluetooth test------客户器端连接失败");
                } else if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
                    //未发现服务端
                } else if ("ACTION_FOUND_DEVICE".equals(action)) {
                    //发现服务端
                    final BluetoothDevice device = (BluetoothDevice) intent.getExtras().get("DEVICE");
                    System.out.println("bluetooth test------搜索到的蓝牙设备----" + device.getName());
                    // Skips a device already listed, compared by BluetoothDevice.equals, which
                    // matches hardware addresses, and one with no name, so Lua gets neither a
                    // repeat nor a null entry. Example: hosts A and B reported, then A again: Lua
                    // lists A and B, and index 1 picks B in sendConnect.
                    if (deviceList.contains(device) || device.getName() == null) {
                        return;
                    }
                    deviceList.add(device);
                    deviceListName.add(device.getName());//将名称添加到列表表中显示出来
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("bluetooth test------添加到lua的设备名--" + device.getName());
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_addDevice", device.getName());
                        }
                    });
                } else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                    //连接成功
                    System.out.println("bluetooth test------客户端连接成功");
                    // The client sends only its Bluetooth name, as MSG_TYPE_CLIENT_NAME; the host,
                    // on its own connection, sends its settings instead.
                    TransmitBean data = new TransmitBean();
                    data.setMsgType("MSG_TYPE_CLIENT_NAME");
                    data.setOppoName(AppActivity.getBluetoothName());

                    System.out.println("发送客户端蓝牙名称：" + AppActivity.getBluetoothName());

                    Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
                    sendDataIntent.putExtra("DATA", data);
                    context.sendBroadcast(sendDataIntent.setPackage(context.getPackageName()));
                } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int move = data.getMove();
                    System.out.println("client收到对方走棋:" + move);
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoMove", move + "");
                        }
                    });
                } else if ("ACTION_COMITY_TO_GAME".equals(action)) {
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int first = data.getFirst();
                    final int lanComity = data.getLanComity();
                    final String oppoName = data.getOppoName();
                    System.out.println("收到的先后手：" + first + "--收到的让子让先:" + lanComity + "--收到的对方蓝牙设备名：" + oppoName);
                    // Name, first and lanComity are stored in Lua before Java_call_joinSetConnect
                    // runs, all within one GL-thread task, so the page Lua switches to already has
                    // them.
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setOppoLanName", oppoName);

                            //让lua端保存数据
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setFirst", first + "");
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setComity", lanComity + "");

                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_joinSetConnect", "");//创建连接，通知lua页面切换
                        }
                    });
                } else if ("ACTION_STATUS_TO_GAME".equals(action)) {
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int status = data.getPlayerStatus();
                    System.out.println("client接收到对方的状态为:" + status);
                    String strStatus = status + "";
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", strStatus);
                        }
                    });
                } else if ("ACTION_RESULT_TO_GAME".equals(action)) {
                    System.out.println("client收到游戏结算");
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    //游戏结算
                    data.getResult();
                } else if ("ACTION_GIVEUP_TO_GAME".equals(action)) {
                    System.out.println("client收到对方认输");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoGiveup", "");
                        }
                    });
                } else if ("ACTION_DRAW_TO_GAME".equals(action)) {
                    System.out.println("client收到对方提和请求");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDraw", "");
                        }
                    });
                } else if ("ACTION_ISDRAW_FROM_SERVER".equals(action)) {
                    System.out.println("client收到对方提和应答");
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int isDraw = data.getIsDraw();
                    System.out.println("client提和应答结果:" + isDraw);
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDrawAck", "" + isDraw);
                        }
                    });
                } else if ("ACTION_REGRET_TO_GAME".equals(action)) { //对方悔棋请求
                    System.out.println("client收到对方悔棋请求");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndo", "");
                        }
                    });
                } else if ("ACTION_ISREGRET_TO_GAME".equals(action)) { //对方悔棋应答
                    System.out.println("client收到对方悔棋应答");
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int isRegret = data.getIsRegret();
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndoAck", "" + isRegret);
                        }
                    });
                } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", "");
                        }
                    });
                } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                } else if ("ACTION_CONNECT_BREAK".equals(action)) {
                    System.out.println("bluetooth client 连接中断");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", OPPO_LEAVE);
                        }
                    });
                }
            }
        };
    }

    /**
     * 启动客户端
     */
    public static void startBluetoothClientService() {

        // Starts the client service, registers a new receiver for the client actions, then asks
        // for a device search. Found hosts add to deviceList, which only searchDivece clears.
        Intent startService = new Intent(mContext, BluetoothClientService.class);
        mContext.startService(startService);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOT_FOUND_DEVICE");
        intentFilter.addAction("ACTION_FOUND_DEVICE");
        intentFilter.addAction("ACTION_DATA_TO_GAME");
        intentFilter.addAction("ACTION_RESULT_TO_GAME");
        intentFilter.addAction("ACTION_COMITY_TO_GAME");
        intentFilter.addAction("ACTION_STATUS_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_COMITY_TO_CLIENT");
        intentFilter.addAction("ACTION_CLIENT_NAME_TO_GAME");
        intentFilter.addAction("ACTION_GIVEUP_TO_GAME");
        intentFilter.addAction("ACTION_DRAW_TO_GAME");
        intentFilter.addAction("ACTION_ISDRAW_FROM_SERVER");
        intentFilter.addAction("ACTION_REGRET_TO_GAME");
        intentFilter.addAction("ACTION_ISREGRET_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_BREAK");

        btClientBr();
        registerGameReceiver(btClientBroadcastReceiver, intentFilter);

        // Sent after registration, so the receiver is already listening when found devices are
        // reported back.
        Intent startSearchIntent = new Intent("ACTION_START_DISCOVERY");// 传输指定对象
        mContext.sendBroadcast(startSearchIntent.setPackage(mContext.getPackageName()));
    }

    /**
     * Must follow startBluetoothClientService, once per start: there is no null check, and
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    public static void stopBluetoothClient() {
        // 注销程序中的广播
        mContext.unregisterReceiver(btClientBroadcastReceiver);

        Intent finishService = new Intent(mContext, BluetoothClientService.class);
        mContext.stopService(finishService);
    }

    /**
     * Clears deviceList and starts a new search, so indexes restart at 0; Lua's device list has to
     * start over too, or the indexes it passes to sendConnect no longer match.
     */
    public static void searchDivece() {
        deviceList.clear();
        Intent startSearchIntent = new Intent("ACTION_START_DISCOVERY");// 传输指定对象
        mContext.sendBroadcast(startSearchIntent.setPackage(mContext.getPackageName()));
    }

    /**
     * position is the decimal index Lua chose in its device list; "1" picks the second device
     * found. Text that is not a number throws NumberFormatException, and an index past the end
     * throws IndexOutOfBoundsException.
     */
    public static void sendConnect(String position, int temp) { //选择并连接服务器
        int pos = Integer.parseInt(position);
        Intent selectDeviceIntent = new Intent("ACTION_SELECTED_DEVICE");// 传输指定对象
        selectDeviceIntent.putExtra("DEVICE", deviceList.get(pos));
        System.out.println("选择的设备:" + deviceList.get(pos).getName());
        mContext.sendBroadcast(selectDeviceIntent.setPackage(mContext.getPackageName()));
    }

    //连接wifi热点
    public static void sendWifiConnect(String position, int temp) { //选择并连接服务器
        // Works like sendConnect, but the index is into hostIpList, and the chosen address travels
        // as a string under HOST_IP with the same action name, ACTION_SELECTED_DEVICE.
        int pos = Integer.parseInt(position);
        Intent selectDeviceIntent = new Intent("ACTION_SELECTED_DEVICE");// 传输指定对象
        selectDeviceIntent.putExtra("HOST_IP", hostIpList.get(pos));
        System.out.println("选择的wifi联机设备ip:" + hostIpList.get(pos));
        mContext.sendBroadcast(selectDeviceIntent.setPackage(mContext.getPackageName()));
    }

    /**
     * Every send method below follows one pattern: a TransmitBean tagged with a MSG_TYPE_ string
     * and its value goes under DATA in an ACTION_DATA_TO_SERVICE broadcast, kept inside this app
     * by setPackage, whichever link mode is running. This one carries the player status int.
     */
    public static void sendStatus(int status) {

        System.out.println("发送状态：" + status);
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_STATUS");
        data.setPlayerStatus(status);

        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);
        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));
    }

    /**
     * move travels as the int Lua passed; on the receiving side an ACTION_DATA_TO_GAME branch
     * hands such an int to Java_call_receiveOppoMove as decimal text.
     */
    public static void sendMove(int move) { //走棋
        System.out.println("发送走棋：" + move);
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_MOVE");
        data.setMove(move);
        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);
        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));
    }

    /**
     * Carries no value beyond its MSG_TYPE_GIVEUP tag, as do the draw request, undo request and
     * leave messages.
     */
    public static void sendGiveUp() {
        System.out.println("发送认输");
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_GIVEUP");
        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);
        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));
    }

    public static void sendDrawReq() {
        System.out.println("发送提和");
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_DRAW");
        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);
        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));
    }

    /**
     * isDraw is the int answer Lua passed, sent as MSG_TYPE_ISDRAW.
     */
    public static void SendDrawAck(int isDraw) {
        System.out.println("发送提和应答:" + isDraw);
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_ISDRAW");
        data.setIsDraw(isDraw);
        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);

        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));
    }

    public static void sendUndoReq() { //悔棋
        System.out.println("发送悔棋");
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_REGRET");
        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);
        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));
    }

    /**
     * isRegret travels the same way, tagged MSG_TYPE_ISREGRET.
     */
    public static void SendUndoAck(int isRegret) {//悔棋应答
        System.out.println("发送悔棋应答");
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_ISREGRET");
        data.setIsRegret(isRegret);
        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);

        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));
    }

    public static void sendLeave() {
        System.out.println("发送离开对局");
        TransmitBean data = new TransmitBean();
        data.setMsgType("MSG_TYPE_BACK");
        Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
        sendDataIntent.putExtra("DATA", data);

        mContext.sendBroadcast(sendDataIntent.setPackage(mContext.getPackageName()));

    }

    /*====================wifi 联机===========================*/

    /**
     * 打开wifi
     */
    private static void openWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Wi-Fi host start in the same order as the Bluetooth host: service, filter, receiver built
     * once, registration through registerGameReceiver.
     */
    public static void startWifiServerService() { //启动wifi服务端
        System.out.println("java--startWifiServerService");
        Intent startService = new Intent(mContext, WifiServerService.class);
        mContext.startService(startService);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DATA_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_COMITY_TO_CLIENT");
        intentFilter.addAction("ACTION_COMITY_TO_GAME");
        intentFilter.addAction("ACTION_STATUS_TO_GAME");
        intentFilter.addAction("ACTION_RESULT_TO_GAME");
        intentFilter.addAction("ACTION_CLIENT_NAME_TO_GAME");
        intentFilter.addAction("ACTION_GIVEUP_TO_GAME");
        intentFilter.addAction("ACTION_DRAW_TO_GAME");
        intentFilter.addAction("ACTION_ISDRAW_FROM_CLIENT");
        intentFilter.addAction("ACTION_REGRET_TO_GAME");
        intentFilter.addAction("ACTION_ISREGRET_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_BREAK");

        wifiServerBr();
        registerGameReceiver(wifiServerBroadcastReceiver, intentFilter);
    }

    /**
     * Wi-Fi client start with a new receiver on each call, as for Bluetooth. Unlike
     * startBluetoothClientService it sends no ACTION_START_DISCOVERY; hosts reach hostIpList
     * through ACTION_FOUND_DEVICE broadcasts.
     */
    public static void startWifiClientService() {
        System.out.println("wifi client 启动客户端service");
        Intent startService = new Intent(mContext, WifiClientService.class);
        mContext.startService(startService);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOT_FOUND_DEVICE");
        intentFilter.addAction("ACTION_FOUND_DEVICE");
        intentFilter.addAction("ACTION_DATA_TO_GAME");
        intentFilter.addAction("ACTION_RESULT_TO_GAME");
        intentFilter.addAction("ACTION_COMITY_TO_GAME");
        intentFilter.addAction("ACTION_STATUS_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_COMITY_TO_CLIENT");
        intentFilter.addAction("ACTION_CLIENT_NAME_TO_GAME");
        intentFilter.addAction("ACTION_GIVEUP_TO_GAME");
        intentFilter.addAction("ACTION_DRAW_TO_GAME");
        intentFilter.addAction("ACTION_ISDRAW_FROM_SERVER");
        intentFilter.addAction("ACTION_REGRET_TO_GAME");
        intentFilter.addAction("ACTION_ISREGRET_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_BACK_TO_GAME");
        intentFilter.addAction("ACTION_CONNECT_BREAK");

        wifiClientBr();
        registerGameReceiver(wifiClientBroadcastReceiver, intentFilter);
    }

    /**
     * Null-checked, but the field stays set after unregistering, so a second stop without a start
     * in between throws from unregisterReceiver.
     */
    public static void stopWifiServer() {
        if (wifiServerBroadcastReceiver != null) {
            mContext.unregisterReceiver(wifiServerBroadcastReceiver);
        }
        Intent finishService = new Intent(mContext, WifiServerService.class);
        mContext.stopService(finishService);
    }

    /**
     * Same rule as stopWifiServer, for the client receiver.
     */
    public static void stopWifiClient() {
        if (wifiClientBroadcastReceiver != null) {
            mContext.unregisterReceiver(wifiClientBroadcastReceiver);
        }
        Intent finishService = new Intent(mContext, WifiClientService.class);
        mContext.stopService(finishService);
    }

    /**
     * Unregisters the client receiver and stops the service, then starts both again with a new
     * receiver. hostIpList is kept, so hosts already listed keep their indexes and are not sent to
     * Lua a second time.
     */
    public static void restartWifiClient() {
        if (wifiClientBroadcastReceiver != null) {
            mContext.unregisterReceiver(wifiClientBroadcastReceiver);
        }
        Intent finishService = new Intent(mContext, WifiClientService.class);
        mContext.stopService(finishService);
        startWifiClientService();
    }

    /**
     * Send and receive modes exclude each other here: the receive service is stopped before the
     * multicast lock is taken and SendModelService starts.
     */
    public static void sendModelService() {
        stopReceiveModel();
        openUdp();
        Intent startService = new Intent(mContext, SendModelService.class);
        mContext.startService(startService);
    }

    public static void stopSendModel() {
        Intent finishService = new Intent(mContext, SendModelService.class);
        mContext.stopService(finishService);
    }

    /**
     * Mirror of sendModelService: stops the send service, takes the lock, then starts
     * ReceiveModelService.
     */
    public static void receiveModelService() {
        System.out.println("wifi client启动接收UDP service");
        stopSendModel();
        openUdp();
        Intent startService = new Intent(mContext, ReceiveModelService.class);
        mContext.startService(startService);
    }

    public static void stopReceiveModel() {
        Intent finishService = new Intent(mContext, ReceiveModelService.class);
        mContext.stopService(finishService);
    }

    /**
     * All four link receivers register here, so the API-level choice applies to Bluetooth and
     * Wi-Fi alike.
     */
    private static void registerGameReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU). With it, only broadcasts sent from
        // inside this app reach the receiver. Older versions ask the sender for GAME_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter, GAME_PERMISSION, null);
        }
    }

    private static void openUdp() { //允许UDP广播
        // One lock, not reference-counted: a second start keeps it held once. onDestroy releases it.
        if (multicastLock == null) {
            // Without this lock the Wi-Fi interface may drop multicast and broadcast packets not
            // addressed to this device, which UDP broadcast depends on.
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
            multicastLock = wifiManager.createMulticastLock("chinachess");
            multicastLock.setReferenceCounted(false);
        }
        multicastLock.acquire();
    }

    /**
     * Build.MODEL serves as the player name in Wi-Fi matches: both Wi-Fi receivers send it where
     * the Bluetooth ones send the adapter name.
     */
    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 启动wifi 服务端广播
     */
    public static void wifiServerBr() {
        // Same as btServerBr and also built once, with one difference: the name sent with the host
        // settings is getModel rather than the Bluetooth name.
        if (wifiServerBroadcastReceiver == null) {
            wifiServerBroadcastReceiver = new BroadcastReceiver() {
                //实现BroadcastReceiver类,并在onReceive()方法中实现自己的接受广播以后的处理逻辑.
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("ACTION_CONNECT_ERROR".equals(action)) {
                        System.out.println("bluetooth test------服务器端连接失败");
                    } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final int move = data.getMove();
                        System.out.println("server收到对方走棋：" + move);
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoMove", "" + move);
                            }
                        });
                    } else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                        System.out.println("wifi server------服务器端连接成功");
                        // Lua is asked and answers on the GL thread, where the engine runs the Lua
                        // state.
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //成功后获取lua数据，发送对方：先后手，让子，设备名
                                int first = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_getFirst", "");
                                System.out.println("先后手：" + first);
                                int comity = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_getComity", "");
                                System.out.println("让子让先：" + comity);
                                TransmitBean data = new TransmitBean();
                                data.setMsgType("MSG_TYPE_COMITY");
                                data.setFirst(first);
                                data.setLanComity(comity);
                                data.setOppoName(AppActivity.getModel());

                                Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
                                sendDataIntent.putExtra("DATA", data);

                                context.sendBroadcast(sendDataIntent.setPackage(context.getPackageName()));
                            }
                        });
                    } else if ("ACTION_STATUS_TO_GAME".equals(action)) {
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final int status = data.getPlayerStatus();
                        System.out.println("server接收到对方的状态为:" + status);
                        String strStatus = status + "";
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", strStatus);
                            }
                        });
                    } else if ("ACTION_CLIENT_NAME_TO_GAME".equals(action)) {
                        System.out.println("服务器收到客户端蓝牙名称");
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final String oppoName = data.getOppoName();
                        System.out.println("收到的客户端设备名称：" + oppoName);
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setOppoLanName", oppoName);//设置对方设备名称
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_createSetConnect", "");
                            }
                        });
                    } else if ("ACTION_RESULT_TO_GAME".equals(action)) {
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        data.getResult();
                    } else if ("ACTION_GIVEUP_TO_GAME".equals(action)) {
                        System.out.println("server收到对方认输");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoGiveup", "");
                            }
                        });
                    } else if ("ACTION_DRAW_TO_GAME".equals(action)) {
                        System.out.println("server收到提和请求");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDraw", "");
                            }
                        });
                    } else if ("ACTION_ISDRAW_FROM_CLIENT".equals(action)) {
                        System.out.println("server收到提和应答");
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final int isDraw = data.getIsDraw();
                        System.out.println("server提和应答结果:" + isDraw);
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDrawAck", "" + isDraw);
                            }
                        });
                    } else if ("ACTION_REGRET_TO_GAME".equals(action)) {
                        System.out.println("server收到悔棋请求");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndo", "");
                            }
                        });
                    } else if ("ACTION_ISREGRET_TO_GAME".equals(action)) {
                        System.out.println("server收到对方悔棋应答");
                        final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                        final int isRegret = data.getIsRegret();
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndoAck", "" + isRegret);
                            }
                        });
                    } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                        System.out.println("server收到对方离开");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", "");
                            }
                        });
                    } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else if ("ACTION_CONNECT_BREAK".equals(action)) {
                        System.out.println("wifi server 连接中断");
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", OPPO_LEAVE);
                            }
                        });
                    }
                }
            };
        }
    }

    public static void wifiClientBr() { //wifi 启动客户端
        System.out.println("进入wifi client 广播接收器");
        // Built anew on each call, like btClientBr. ACTION_FOUND_DEVICE carries HOST_NAME and
        // HOST_IP strings, and hosts are told apart by address only, so two hosts with the same
        // model name appear twice in Lua, at indexes that map to different addresses.
        wifiClientBroadcastReceiver = new BroadcastReceiver() {//实现BroadcastReceiver类,并在onReceive()方法中实现自己的接受广播以后的处理逻辑.
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                System.out.println("bluetooth test------btClientBr()---" + action);
                if ("ACTION_CONNECT_ERROR".equals(action)) {
                    System.out.println("bluetooth test------客户器端连接失败");
                } else if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
                    //未发现服务端
                } else if ("ACTION_FOUND_DEVICE".equals(action)) {
                    //发现服务端
                    System.out.println("wifi client搜索到局域网server");
                    final String hostName = (String) intent.getExtras().get("HOST_NAME");
                    final String hostIp = (String) intent.getExtras().get("HOST_IP");

                    System.out.println("wifi client搜索到的局域网server----" + hostName);
                    // A repeated address returns before either list changes, which keeps
                    // hostIpList and hostNameList the same length.
                    if (hostIpList.contains(hostIp)) {
                        return;
                    }
                    hostIpList.add(hostIp);
                    System.out.println("wifi client 添加的服务器ip：" + hostIp);

                    hostNameList.add(hostName);//将名称添加到列表表中显示出来
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("wifi client添加到lua的局域网server--" + hostName);
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_addDevice", hostName);
                        }
                    });
                } else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                    //连接成功
                    System.out.println("wifi client客户端连接成功！");
                    TransmitBean data = new TransmitBean();
                    data.setMsgType("MSG_TYPE_CLIENT_NAME");
                    // The device model goes out as this client's name.
                    data.setOppoName(AppActivity.getModel());

                    System.out.println("wifi client 发送客户端名称：" + AppActivity.getModel());

                    Intent sendDataIntent = new Intent("ACTION_DATA_TO_SERVICE");// 传输指定对象
                    sendDataIntent.putExtra("DATA", data);
                    context.sendBroadcast(sendDataIntent.setPackage(context.getPackageName()));
                } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int move = data.getMove();
                    System.out.println("wifi client收到对方走棋:" + move);
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoMove", move + "");
                        }
                    });
                } else if ("ACTION_COMITY_TO_GAME".equals(action)) {
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int first = data.getFirst();
                    final int lanComity = data.getLanComity();
                    final String oppoName = data.getOppoName();
                    System.out.println("wifi client收到的先后手：" + first + "--收到的让子让先:" + lanComity + "--收到的对方蓝牙设备名：" + oppoName);
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setOppoLanName", oppoName);

                            //让lua端保存数据
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setFirst", first + "");
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_setComity", lanComity + "");

                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_joinSetConnect", "");//创建连接，通知lua页面切换
                        }
                    });
                } else if ("ACTION_STATUS_TO_GAME".equals(action)) {
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int status = data.getPlayerStatus();
                    System.out.println("client接收到对方的状态为:" + status);
                    String strStatus = status + "";
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", strStatus);
                        }
                    });
                } else if ("ACTION_RESULT_TO_GAME".equals(action)) {
                    System.out.println("client收到游戏结算");
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    //游戏结算
                    data.getResult();
                } else if ("ACTION_GIVEUP_TO_GAME".equals(action)) {
                    System.out.println("client收到对方认输");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoGiveup", "");
                        }
                    });
                } else if ("ACTION_DRAW_TO_GAME".equals(action)) {
                    System.out.println("client收到对方提和请求");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDraw", "");
                        }
                    });
                } else if ("ACTION_ISDRAW_FROM_SERVER".equals(action)) {
                    System.out.println("client收到对方提和应答");
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int isDraw = data.getIsDraw();
                    System.out.println("client提和应答结果:" + isDraw);
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoDrawAck", "" + isDraw);
                        }
                    });
                } else if ("ACTION_REGRET_TO_GAME".equals(action)) { //对方悔棋请求
                    System.out.println("client收到对方悔棋请求");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndo", "");
                        }
                    });
                } else if ("ACTION_ISREGRET_TO_GAME".equals(action)) { //对方悔棋应答
                    System.out.println("client收到对方悔棋应答");
                    final TransmitBean data = (TransmitBean) intent.getExtras().getSerializable("DATA");
                    final int isRegret = data.getIsRegret();
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoUndoAck", "" + isRegret);
                        }
                    });
                } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", "");
                        }
                    });
                } else if ("ACTION_BACK_TO_GAME".equals(action)) {
                } else if ("ACTION_CONNECT_BREAK".equals(action)) {
                    System.out.println("wifi client 连接中断");
                    sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_receiveOppoStatus", OPPO_LEAVE);
                        }
                    });
                }
            }
        };
    }


    /**
     * Reports screen turns to Lua as "landscape" or "portrait". The value comes from the requested
     * orientation, not from newConfig: only SCREEN_ORIENTATION_LANDSCAPE gives "landscape", so a
     * request such as SCREEN_ORIENTATION_SENSOR_LANDSCAPE reports "portrait". Other orientation
     * values and keyboard changes send nothing.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (s_instance.isWaitingForGL) {
                // GL 线程尚未恢复，延迟后再通知 lua 屏幕方向变化
                new Thread() {
                    public void run() {
                        // A new thread sleeps 2,000 ms, then queueEvent puts the Lua call on the
                        // GL thread; an interrupt during the sleep is printed and the call still
                        // goes out.
                        try {
                            sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Cocos2dxGLSurfaceView.getInstance().queueEvent(
                                new Runnable() {
                                    public void run() {
                                        // Read when the task runs, two seconds after the change,
                                        // so it reflects the orientation requested by then.
                                        String value = (s_instance.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ? "landscape" : "portrait";
                                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_changeScreen", value);
                                    }
                                });
                    }
                }.start();
            } else {
                // Both posts target the GL thread; the outer task only posts the inner one, so the
                // Lua call runs on the GL thread one turn later.
                s_instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        sCocos2dxHelperListener.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String value = (s_instance.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ? "landscape" : "portrait";
                                Log.i("ghome", "   value = " + value);
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_changeScreen", value);
                            }
                        });
                    }

                });
            }
            // Cleared after either branch, so the next orientation change goes the direct route.
            s_instance.isWaitingForGL = false;
        }
        if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
        }

        // super must run: Activity throws SuperNotCalledException when an override skips it.
        super.onConfigurationChanged(newConfig);

    }

    /**
     * While mWelcome exists, every touch is reported as handled before any view sees it, so the
     * game cannot be tapped under the launch cover; removeLaunchView clears it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return (mWelcome != null) ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * Same gate for touches that no view consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (mWelcome != null) ? true : super.onTouchEvent(event);
    }
}
