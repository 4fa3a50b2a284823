/*
 * Shows the full-screen login panel, offers the login methods the configuration enables and sends
 * each tap to the matching login flow. onCreateView picks a layout by orientation and screen
 * ratio, and onViewCreated then binds views, applies configuration and attaches listeners, in that
 * order. The static isOnlyGuestLogin flag set while applying configuration decides later whether
 * guest and channel taps log in at once. Clicks pass through guards for auto-login, double taps,
 * privacy consent and network before a login type code is stored in AccConfig.nowLoginType.
 * Bitmaps and the logo long-press timer are released in onDestroy.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.plugins.AccountPluginsUtils;
import com.nortator.games.sdk.account.plugins.ChannelSdk;
import com.nortator.games.sdk.account.plugins.LoginGuest;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.AuthTimer;
import com.nortator.games.sdk.core.DLCore;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 用户登录页面
 */

public class LoginFragment extends BaseDialogFragment {
    // 上次触发时间
    private static long lastClickTime;
    // 是否只有游客一种登录方式
    private static boolean isOnlyGuestLogin = false;
    // 背景控件
    private ImageView backgroundImg;
    // LOGO控件
    private ImageView loginLogo;
    // 版号信息控件
    private ImageView versionInfo;
    // 游客登录按钮
    private RelativeLayout guestLogin;
    // 普通登录按钮
    private RelativeLayout commonLogin;
    // 微信登录按钮
    private RelativeLayout wechatLogin;
    // 主播登录按钮
    private RelativeLayout webcastLogin;
    // 立即登录按钮
    private Button channelLogin;
    // 返回游戏控件
    private ImageView backGame;
    // 客服控件
    private ImageView staffService;
    // 适龄提示控件
    private ImageView suitableAge;
    // 底部布局
    private LinearLayout bottomParent;
    // 此行为用户隐私行为
    private FrameLayout privacyParent;
    // 此行为用户隐私check
    private CheckBox privacyCheckBox;
    // 首页LOGO图片
    private Bitmap loginLogoBitmap;
    // 背景图片
    private Bitmap backgroundBitmap;
    // 适龄提示图片
    private Bitmap suitableAgeBitmap;
    // 版号信息图片
    private Bitmap versionInfoBitmap;

    //屏幕尺寸高宽比例
    private float scale = 1.8f;
    /**
     * Inner buttons of the four login rows, looked up only to set left icons when the folding
     * portrait layout is used.
     */
    private Button commonButton;
    private Button wechatButton;
    private Button guestButton;
    private Button webcastButton;
    /**
     * Ten-second long-press timer on the logo; null whenever no press is being timed.
     */
    private CountDownTimer downTimer;


    /**
     * Landscape always uses the land layout; in portrait the long-to-short side ratio picks a
     * layout, e.g. 1080x2400 gives 2.22 (normal portrait) while 1800x2200 gives 1.22, below 1.4,
     * so the folding layout is used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (PlatformSdk.config().isVertical()) {
            float screenWidth = PlatformUtils.getScreenWidthSize(getContext());
            float screenHeight = PlatformUtils.getScreenHeightSize(getContext());
            if (screenWidth > screenHeight) {
                // The larger side is always divided by the smaller, so scale is at least 1
                // whatever the reported orientation; in landscape scale keeps its 1.8 default and
                // is not read.
                scale = screenWidth / screenHeight;
            } else {
                scale = screenHeight / screenWidth;
            }
            PlatformLog.i("手机屏幕宽高比例 : " + scale + " ,width= " + screenWidth + " ,height= " + screenHeight);
            if (scale < 1.4f) {
                //竖屏折叠屏
                view = inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_login_port_fold"), container, false);
            } else {
                //竖屏普通
                view = inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_login_port"), container, false);
            }
        } else {
            //横屏
            view = inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_login_land"), container, false);
        }
        return view;
    }

    /**
     * initData needs the views found by initView, and listeners are attached last so the checkbox
     * reset in initData does not fire the change listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    /**
     * Guards run in a fixed order: auto-login and double-tap checks first, then the age notice
     * (opens without consent), then the consent check, then back-to-game (works offline), and only
     * then the network check before any login.
     */
    @Override
    public void onClick(View v) {
        if (AccConfig.channelAutoLogin) {
            AccLog.i("Channel自动登录中,按钮不能点击");
            return;
        }
        // The double-tap check also records the click time, so a click rejected by a later guard
        // still blocks another one within 500 ms.
        if (LoginFragment.isFastDoubleClick()) {
            AccLog.i("按钮不能连续点击");
            return;
        }
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_login_suitable_age")) {
            fragmentHandleAble.switchDialog("SUITABLE_AGE", new Bundle());
            return;
        }
        if (PlatformSdk.config().isAccountEnable()) {
            //开启隐私和用户协议
            if (privacyCheckBox != null && !privacyCheckBox.isChecked()) {
                PlatformUtils.showToastOne(getActivity(), "请先同意并勾选下方用户协议和指引");
                return;
            }
        }
        Bundle bundle = new Bundle();
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_login_back_game")) {
            //返回游戏
            int type = AccSharedUtils.getLoginType(getContext());
            // Reports a cancelled login with the stored last login type and the LOGIN_CANCEL code
            // and message, then closes the activity.
            Account.loginCallback.onResult(new LoginResultInfo(2, type, "",
                    ErrorResult.LOGIN_CANCEL.getCode(), ErrorResult.LOGIN_CANCEL.getMessage()));
            fragmentHandleAble.finishActivity();
            return;
        }
        if (!HttpUtils.isNetworkConnected(getActivity())) {
            PlatformUtils.showToastOne(getActivity(), ErrorResult.NETWORK_EXCEPTION.getMessage());
            return;
        }
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_login_service")) {
            AccountPluginsUtils.openCustomerService(getActivity());
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_guest_login")) {
            //游客登录
            AccConfig.nowLoginType = 0;
            // With guest as the only method, the request is sent at once instead of opening the
            // guest page.
            if (isOnlyGuestLogin) {
                guestLoginRequest(bundle);
            } else {
                fragmentHandleAble.switchDialog("GUEST_LOGIN", bundle);
            }
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_common_login")) {
            //普通登录
            AccConfig.nowLoginType = 1;
            bundle.putString("LOGIN_PAGE", "COMMON_LOGIN");
            AccUtils.switchCommonLogin(fragmentHandleAble, bundle);
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_wechat_login")) {
            //微信登录
            AccConfig.nowLoginType = 2;
            LoginWeChat.login(getActivity());
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_channel_login")) {
            //立即登录
            if (isOnlyGuestLogin) {
                AccLog.e("立即登录按钮-只有游客一种登录方式,触发游客登录");
                //立即登录，只有游客登录
                AccConfig.nowLoginType = 0;
                guestLoginRequest(bundle);
            } else {
                //自定义登录方式请求（三方渠道接口）
                AccConfig.nowLoginType = 4;
                ChannelSdk.getInstance().login(getActivity(), Account.loginCallback);
            }
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_webcast_login")) {
            //主播登录
            AccConfig.nowLoginType = 5;
            fragmentHandleAble.switchDialog("WEBCAST_LOGIN", bundle);
        }
    }

    /**
     * Hands the activity, this fragment, the bundle and the dialog switcher to LoginGuest; the
     * callback given here does nothing on either outcome.
     */
    private void guestLoginRequest(Bundle bundle) {
        LoginGuest.getInstance().guestLogin(getActivity(), this, bundle, fragmentHandleAble, new OnRequestCallback() {
            @Override
            public void onRequestFailed(int code, String msg) {

            }

            @Override
            public void onRequestSuccess(Object object, Bundle bundle) {

            }
        });

    }

    @Override
    protected String getTitle() {
        return "登录面板";
    }

    /**
     * Loads images, shows or hides each login entry from configuration, resets privacy consent and
     * adjusts landscape logo and version info layout.
     */
    private void initData() {
        backgroundBitmap = PlatformUtils.readBitMap(getContext(), "shade_image");
        if (backgroundBitmap != null) {
            backgroundImg.setImageBitmap(backgroundBitmap);
        }
        loginLogoBitmap = PlatformUtils.readBitMap(getContext(), "login_logo");
        if (loginLogoBitmap != null) {
            if (!PlatformSdk.config().isVertical()) {
                //横屏适当缩放logo高宽
                int width = PlatformUtils.getScreenWidthSize(getContext());
                int height = PlatformUtils.getScreenHeightSize(getContext());
                // Integer math scales a 1280x720 design to the screen, e.g. height 1080 gives a
                // top margin of 1080*22/720 = 33 px and width 2400 gives a left margin of
                // 2400*32/1280 = 60 px.
                float topMaring = height * 22 / 720;
                float leftMaring = width * 32 / 1280;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loginLogo.getLayoutParams();
                params.topMargin = (int) topMaring;
                params.leftMargin = (int) leftMaring;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the logo's pixel size is read, without decoding the image, to size the
                // view.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), ResourcesUtil.getMipmap("login_logo"), options);
                // Both sides scale by width/1280 so the aspect ratio holds, e.g. a 400x200 logo on
                // a 2400 px wide screen becomes 750x375.
                params.width = options.outWidth * width / 1280;
                params.height = options.outHeight * width / 1280;
                loginLogo.setLayoutParams(params);
            }
            loginLogo.setImageBitmap(loginLogoBitmap);
        }
        Bundle bundle = getArguments();
        // The back-to-game icon shows only when the arguments carry IS_LOGIN true; otherwise the
        // AuthTimer is also cancelled.
        if (bundle != null && bundle.getBoolean("IS_LOGIN", false)) {
            backGame.setVisibility(View.VISIBLE);
        } else {
            backGame.setVisibility(View.GONE);
            AuthTimer.getInstance().cancelTimer();
        }
        int suitableAgeNum = PlatformSdk.config().getConfigIntValue("dl_sdk_suitable_age");
        // Only 8 and 12 have images; any other value leaves the age notice view without an image.
        if (suitableAgeNum == 8) {
            //8岁
            suitableAgeBitmap = PlatformUtils.readBitMap(getContext(), "dl_sdk_acc_age_8");
        } else if (suitableAgeNum == 12) {
            //12岁
            suitableAgeBitmap = PlatformUtils.readBitMap(getContext(), "dl_sdk_acc_age_12");
        }
        if (suitableAgeBitmap != null) {
            suitableAge.setImageBitmap(suitableAgeBitmap);
        }
        // True only when guest is the sole configured method; this static field is never set back
        // to false here, so it holds for later instances in the same process.
        if (!AccConfig.commonExists() && !AccConfig.wechatExists() && !AccConfig.channelExists() && !AccConfig.webcastExists() && AccConfig.guestExists()) {
            //只有游客登录方式
            isOnlyGuestLogin = true;
        }
        // The webcast entry depends only on its own configuration, whether the account system is
        // on or off.
        if (!AccConfig.webcastExists()) {
            webcastLogin.setVisibility(View.GONE);
        }
        // With the account system on, the channel button is always hidden and guest, common and
        // WeChat show per configuration; with it off those three are hidden and only the channel
        // button may show.
        if (PlatformSdk.config().isAccountEnable()) {
            //开启账号体系
            channelLogin.setVisibility(View.GONE);
            if (!AccConfig.guestExists()) {
                guestLogin.setVisibility(View.GONE);
            }
            if (!AccConfig.commonExists()) {
                commonLogin.setVisibility(View.GONE);
            }
            if (!AccConfig.wechatExists()) {
                wechatLogin.setVisibility(View.GONE);
            }
        } else {
            //关闭账号体系
            guestLogin.setVisibility(View.GONE);
            commonLogin.setVisibility(View.GONE);
            wechatLogin.setVisibility(View.GONE);
            if (!AccConfig.channelExists()) {
                channelLogin.setVisibility(View.GONE);
            }
            if (isOnlyGuestLogin) {
                channelLogin.setVisibility(View.VISIBLE);
            }
        }
        if (PlatformSdk.config().isAccountEnable()) {
            //开启隐私和用户协议
            privacyParent.setVisibility(View.VISIBLE);
            // Consent starts unchecked each time the view is built; since the change listener is
            // not attached yet, the launcher is told 0 directly.
            privacyCheckBox.setChecked(false);
            PlatformSdk.launcher().setPrivacyCheckBox(getActivity(), 0);
            if (!PlatformSdk.config().isVertical()) {
                //横屏->提升版号信息
                if (versionInfo != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) versionInfo.getLayoutParams();
                    // In landscape the version image sits 2 dp higher when the privacy row shows
                    // and 3 dp lower when it is hidden.
                    layoutParams.topMargin = -PlatformUtils.dip2px(getContext(), 2);
                    versionInfo.setLayoutParams(layoutParams);
                }
            }
        } else {
            //关闭隐私和用户协议
            privacyParent.setVisibility(View.GONE);
            if (!PlatformSdk.config().isVertical()) {
                //横屏->降低版号信息
                if (versionInfo != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) versionInfo.getLayoutParams();
                    layoutParams.topMargin = PlatformUtils.dip2px(getContext(), 3);
                    versionInfo.setLayoutParams(layoutParams);
                }
            }
        }

        versionInfoBitmap = PlatformUtils.readBitMap(getActivity(), "login_version_info");
        if (versionInfoBitmap != null) {
            versionInfo.setVisibility(View.VISIBLE);
            versionInfo.setImageBitmap(versionInfoBitmap);
        } else {
            AccLog.e("着陆页版号图片获取失败");
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            versionInfo.setVisibility(View.INVISIBLE);
        }

        if (PlatformSdk.config().isVertical()) {
            Resources res = getContext().getResources();
            // Only the folding portrait layout gets left icons on the row buttons.
            if (scale < 1.4f) {
                AccUtils.setLeftIcon(res, commonButton, 55, "dl_sdk_acc_common_login_logo");
                AccUtils.setLeftIcon(res, wechatButton, 55, "dl_sdk_acc_wechat_icon");
                AccUtils.setLeftIcon(res, guestButton, 55, "dl_sdk_acc_guest_icon");
                AccUtils.setLeftIcon(res, webcastButton, 55, "dl_sdk_acc_webcast_icon");
            }
        }
    }

    /**
     * Finds the views, offsets the top-right controls from the status bar, marks the last used
     * login method and builds the clickable privacy text.
     */
    private void initView(View view) {
        backgroundImg = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_background"));
        loginLogo = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_logo"));
        LinearLayout rightTopParent = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_right_top_layout"));
        RelativeLayout.LayoutParams rightTopParams = (RelativeLayout.LayoutParams) rightTopParent.getLayoutParams();
        // Portrait moves the top-right group down by the status bar height; landscape moves it in
        // from the right by the same amount.
        if (PlatformSdk.config().isVertical()) {
            //竖屏
            rightTopParams.topMargin = PlatformUtils.getStatusBarHeightPX(getContext());
        } else {
            //横屏
            rightTopParams.rightMargin = PlatformUtils.getStatusBarHeightPX(getContext());
        }
        rightTopParent.setLayoutParams(rightTopParams);
        backGame = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_back_game"));
        staffService = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_service"));
        suitableAge = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_suitable_age"));
        channelLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_channel_login"));
        commonLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login"));
        wechatLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_wechat_login"));
        guestLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_login"));
        webcastLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_webcast_login"));

        commonButton = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_login_button"));
        wechatButton = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_wechat_login_button"));
        guestButton = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_login_button"));
        webcastButton = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_webcast_login_button"));
        // Shows the last-login badge on the row matching the stored type; other values show no
        // badge.
        int type = AccSharedUtils.getLoginType(getContext());
        if (type == 1) {
            //普通登录
            View commonLastLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_common_last_login"));
            commonLastLogin.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            //微信登录
            View wechatLastLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_wechat_last_login"));
            wechatLastLogin.setVisibility(View.VISIBLE);
        } else if (type == 0) {
            //游客登录
            View guestLastLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_guest_last_login"));
            guestLastLogin.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            //主播登录
            View webcastLastLogin = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_webcast_last_login"));
            webcastLastLogin.setVisibility(View.VISIBLE);
        }
        bottomParent = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_bottom_layout"));
        // mutate gives this background its own state so alpha 128 (about half of 255) does not
        // change other views sharing the drawable.
        bottomParent.getBackground().mutate().setAlpha(128);

        privacyParent = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_parent"));
        privacyCheckBox = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_checkbox"));
        String showText = getString(ResourcesUtil.getString("dl_sdk_acc_privacy_text"));
        TextView confirmTips = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_privacy_text"));
        // The clickable spans only react to taps because the LinkMovementMethod set below handles
        // touches on them.
        confirmTips.setText(AccUtils.getClickableSpan(getActivity(), showText, true));
        // All four Linkify kinds: web, email, phone and map.
        confirmTips.setAutoLinkMask(Linkify.ALL);
        confirmTips.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a colored box from showing over a tapped link.
        confirmTips.setHighlightColor(Color.TRANSPARENT);

        versionInfo = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_login_version_info"));
    }

    /**
     * All clickable panel views share the customClick listener; the checkbox, back key and logo
     * long press get their own handlers.
     */
    private void initEvent() {
        backGame.setOnClickListener(customClick);
        suitableAge.setOnClickListener(customClick);
        staffService.setOnClickListener(customClick);
        guestLogin.setOnClickListener(customClick);
        commonLogin.setOnClickListener(customClick);
        wechatLogin.setOnClickListener(customClick);
        channelLogin.setOnClickListener(customClick);
        webcastLogin.setOnClickListener(customClick);

        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors every consent change to the launcher as 1 for checked and 0 for
                // unchecked.
                if (isChecked) {
                    PlatformSdk.launcher().setPrivacyCheckBox(getActivity(), 1);
                } else {
                    PlatformSdk.launcher().setPrivacyCheckBox(getActivity(), 0);
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on key down so one press exits once; the keyboard is closed first,
                // then exit goes through the channel SDK when the account system is off, otherwise
                // through DLCore.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PlatformUtils.closeInputMethod(getDialog());
                    if (!PlatformSdk.config().isAccountEnable()) {
                        ChannelSdk.getInstance().exit(getActivity());
                    } else {
                        DLCore.sharedInstance().exit(getActivity());
                    }
                    return true;
                }
                return false;
            }
        });
        if (loginLogo != null) {
            // 长按LOGO 10秒后重新设置应用配置
            loginLogo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The timer is built lazily on any touch event but started only on
                    // ACTION_DOWN.
                    if (null == downTimer) {
                        downTimer = new CountDownTimer(10000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                PlatformSdk.config().setAppConfig(getActivity());
                            }
                        };
                    }
                    // Holding the logo for 10 seconds lets onFinish reset the app configuration;
                    // lifting or cancelling earlier cancels and drops the timer so the next press
                    // starts a fresh one.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PlatformLog.d("LOGO点击->按下,开始计时");
                        downTimer.start();
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        PlatformLog.d("LOGO点击->抬起,取消计时");
                        if (downTimer != null) {
                            downTimer.cancel();
                            downTimer = null;
                        }
                    }
                    // Consuming every event keeps the UP and CANCEL events coming to this view
                    // after the DOWN.
                    return true;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Widens the dialog window to fill the screen, skipped when there is no dialog or window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A press still running ends with the panel.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        if (loginLogo != null) {
            // Clearing the image views and dropping the bitmap references leaves those bitmaps
            // unreferenced by this fragment.
            loginLogo.setImageBitmap(null);
            loginLogo = null;
        }
        if (backgroundImg != null) {
            backgroundImg.setImageBitmap(null);
            backgroundImg = null;
        }
        if (suitableAge != null) {
            suitableAge.setImageBitmap(null);
            suitableAge = null;
        }
        if (loginLogoBitmap != null) {
            loginLogoBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap = null;
        }
        if (suitableAgeBitmap != null) {
            suitableAgeBitmap = null;
        }
        // Only a hint to the runtime; collection is not guaranteed.
        System.gc();
    }

    // 防止按钮被连续点击
    public static boolean isFastDoubleClick() {
        // A click within 500 ms of the last accepted one is rejected without updating the time,
        // e.g. accepted at 1000, 1300 rejected, 1600 accepted; a zero or negative gap counts as
        // accepted, and the static time is shared by all instances.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
