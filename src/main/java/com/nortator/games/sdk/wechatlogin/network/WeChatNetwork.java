/*
 * Exchanges a WeChat authorization code for tokens, then either logs the user in through the SDK
 * backend or syncs their WeChat profile, depending on the configured login platform.
 * getWeChatAccessToken is the entry point: it calls the WeChat OAuth endpoint and passes the
 * returned refresh token and openid to weChatLogin or syncData. After a successful login,
 * createLoginResult routes to a real-name dialog or to loginSuccessManager, which saves the
 * session and runs checkAntiAddiction before reporting success. A loading indicator is shown at
 * the start and dismissed from each request's failure or finish callback. Every screen change goes
 * through switchDialog inside AccountActivity, or through a new AccountActivity when the caller is
 * any other activity.
 */
package com.nortator.games.sdk.wechatlogin.network;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.ui.AccountActivity;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccSharedUtils;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.AuthTimer;
import com.nortator.games.sdk.account.utils.BiUtils;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.config.ConfigImpl;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpOption;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.network.HttpRequestCallback;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.wechatlogin.DLLoginWeChat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods; the one constant is the WeChat token-exchange endpoint.
 */
public class WeChatNetwork {
    /**
     * 授权成功后,根据code获取access_token的地址
     */
    private static final String WECHAT_GET_ACCESS_TOKEN =
            "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * The bundle must carry the authorization code under WECHAT_CODE and is passed on to the later
     * steps, which add their result keys to it.
     */
    public static void getWeChatAccessToken(final Activity activity, final Bundle bundle) {
        AccLog.d("微信登录开始获取access_token:" + bundle.toString());
        // Every later path is expected to dismiss this indicator: this request's onFailed, or the
        // onFinish of the follow-up login or sync request.
        PlatformSdk.showLoading(activity);
        HttpOption option =
                new HttpOption.Builder()
                        .setUrl(WECHAT_GET_ACCESS_TOKEN)
                        .build();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", PlatformSdk.config().weChatAppId());
        params.put("secret", PlatformSdk.config().weChatAppSecret());
        // A missing code is sent as an empty string instead of failing locally, so WeChat rejects
        // it and the errcode branch handles it.
        params.put("code", bundle.getString("WECHAT_CODE", ""));
        params.put("grant_type", "authorization_code");
        HttpRequest.getInstance()
                .request(true, false, option, params, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // WeChat signals failure with an errcode field in the body, not with
                            // an HTTP error, so a successful response still has to be checked for
                            // it.
                            if (resultJson.has("errcode")) {
                                //微信登录失败
                                onFailed(
                                        ErrorResult.WECHAT_AUTH_FAIL.getCode(),
                                        ErrorResult.WECHAT_AUTH_FAIL.getMessage()
                                );
                            } else {
                                // optString returns an empty string for absent keys, so missing
                                // tokens are forwarded as empty values and left for the backend to
                                // reject.
                                String refreshToken = resultJson.optString("refresh_token");
                                String openId = resultJson.optString("openid");
                                // Only values 1 and 3 start a follow-up request; each branch leads
                                // to a different backend endpoint.
                                if (ConfigImpl.loginPlatform == 1) {
                                    //微信授权登录
                                    weChatLogin(activity, bundle, refreshToken, openId, new OnRequestCallback<LoginBean>() {
                                        @Override
                                        public void onRequestFailed(int errCode, String errMsg) {
                                            // Calls this request callback's own onFailed, so
                                            // backend login failures share the same
                                            // dismiss-and-toast handling as token-exchange
                                            // failures.
                                            onFailed(errCode, errMsg);
                                        }

                                        @Override
                                        public void onRequestSuccess(LoginBean response, Bundle bundle) {

                                        }
                                    });
                                } else if (ConfigImpl.loginPlatform == 3) {
                                    //微信信息同步登录
                                    syncData(activity, bundle, refreshToken, openId);
                                }
                            }
                        } catch (Exception e) {
                            // Covers unparseable JSON and any exception thrown by the follow-up
                            // calls started inside the try block.
                            onFailed(
                                    ErrorResult.RESULT_ERROR.getCode(),
                                    ErrorResult.RESULT_ERROR.getMessage()
                            );
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Failure is the only place this request dismisses the loading indicator,
                        // because the success path hands that job to the follow-up request's
                        // onFinish.
                        PlatformSdk.dismissLoading();
                        PlatformUtils.showToast(activity, message);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    //登录多乐接口
    private static void weChatLogin(
            final Activity activity,
            final Bundle bundle,
            String refreshToken,
            String openId,
            final OnRequestCallback<LoginBean> callback) {
        // Sends the refresh token and openid to the SDK backend with device, game and BI app info,
        // and passes the raw response to createLoginResult.
        String appInfo = BiUtils.getInstance().getJson();
        // Builds the device-id headers for this request; the sync request in syncData sends no
        // such headers.
        Map<String, Object> headers = HttpUtils.setEncodeHeaders("deviceid", "device_id");
        final String wechatLoginUrl = HttpRequest.getInstance().getBaseUrl()
                + "/sdk/wechat/login/app/refreshtoken";
        HttpOption httpOption =
                new HttpOption.Builder()
                        .setUrl(wechatLoginUrl)
                        .setHeaders(headers)
                        .build();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", PlatformSdk.config().weChatAppId());
        params.put("refreshtoken", refreshToken);
        params.put("openid", openId);
        params.put("deviceid", PlatformSdk.config().deviceId());
        params.put("gameid", PlatformSdk.config().gameId());
        params.put("appinfo", appInfo);
        HttpRequest.getInstance()
                .request(httpOption, params, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // createLoginResult handles both success and server-reported errors, so
                        // the callback passed to this method is used only for transport failures.
                        createLoginResult(activity,result,bundle);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        callback.onRequestFailed(errorCode,message);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish dismisses the loading indicator whether the request succeeded
                        // or failed.
                        PlatformSdk.dismissLoading();
                    }
                });
    }

    //创建登录结果
    private static void createLoginResult(Activity activity,String result,Bundle bundle) {
        // Any exception in parsing or in the routing below ends in a log entry and a generic error
        // toast, and no login callback is made.
        try {
            JSONObject object = new JSONObject(result);
            // An empty JSON object counts as a malformed response and only shows a toast.
            if (object.length() > 0) {
                if (object.getInt("code") == 0) {
                    // parseData turns the response into a bundle that carries STATUS,
                    // REAL_NAME_LEVEL, tokens and anti-addiction fields; absent long keys read as
                    // 0.
                    Bundle resultBundle = AccountNetwork.getInstance().parseData(bundle, object);
                    long realNameLevel = resultBundle.getLong("REAL_NAME_LEVEL");
                    long realNameStatus = resultBundle.getLong("STATUS");
                    // Example: STATUS 1 goes straight to success. STATUS 0 with REAL_NAME_LEVEL 2
                    // opens the real-name dialog. STATUS 3 with REAL_NAME_LEVEL 1 falls through to
                    // success.
                    if (realNameStatus != 0L && realNameStatus != 3L) {
                        //实名状态不为0或3时,按登录成功处理
                        AccLog.d("实名认证成功,处理登录成功逻辑");
                        loginSuccessManager(activity, resultBundle);
                    } else if (realNameLevel != 0L && realNameLevel != 1L) {
                        //实名等级不为0或1时,需要实名
                        AccLog.e("用户未实名或认证失败,需要实名认证,即将跳转实名页面");
                        // Records that the real-name screen was opened from this login flow; the
                        // screen receives this bundle.
                        resultBundle.putInt("OPEN_AUTH_LOCATION", 1);
                        //状态为0弹实名认证框,否则弹实名结果框
                        String realNameType = (realNameStatus == 0L) ?
                                "AUTH_REAL_NAME" :
                                "REAL_NAME_RESULT";
                        //判断如果是AccountActivity页面内调起,则直接切换下一个Fragment
                        if (activity instanceof AccountActivity) {
                            ((FragmentHandleAble) activity).switchDialog(realNameType, resultBundle);
                            //页面内跳转则关闭再次登录原始Fragment
                            AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                        } else {
                            // Outside AccountActivity there is no fragment host, so the real-name
                            // screen is opened in a new AccountActivity with the same bundle.
                            AccLog.e("来自外部Activity,跳转到AccountActivity的实名页面");
                            AccUtils.startAccountActivity(activity, realNameType, resultBundle);
                        }
                    } else {
                        //服务器返回不弹实名框,按登录成功处理
                        AccLog.d("用户未实名或认证失败,服务器返回不弹实名框,处理登录成功逻辑");
                        loginSuccessManager(activity, resultBundle);
                    }
                }
                else{
                    // Marks the error as belonging to a login attempt before resultErrorManager
                    // builds the error handling from the response.
                    bundle.putBoolean("ERROR_IS_LOGIN",true);
                    AccountNetwork.getInstance().resultErrorManager(activity,result,bundle);
                }
            }
            else{
                PlatformUtils.showToast(activity,ErrorResult.RESULT_ERROR.getMessage());
            }
        } catch (Exception e) {
            AccLog.e("登录完成后处理出现异常:" + e.toString());
            PlatformUtils.showToast(activity, ErrorResult.RESULT_ERROR.getMessage());
        }
    }

    /**
     * Public so other flows can finish a WeChat login with a bundle shaped like the output of
     * parseData. The order matters: the session is stored before the anti-addiction check, and the
     * game callback runs only if that check allows login.
     */
    public static void loginSuccessManager(Activity activity,Bundle bundle) {
        AccLog.e("微信登录成功,开始处理之后的逻辑:" + bundle.toString());
        // Missing token or uid keys are stored as empty strings rather than left unset.
        AccSharedUtils.setSdkToken(activity,bundle.getString("SDK_TOKEN", ""));
        AccSharedUtils.setLoginUid(activity,bundle.getString("USER_ID", ""));
        // The login type stored here is always 2 for this flow.
        AccSharedUtils.setLoginType(activity, 2);
        //插入到数据库中
        AccUtils.insertDao(activity,bundle);
        //校验防沉迷
        if (checkAntiAddiction(activity, bundle)){
            //限制登录,退出处理
            return;
        }
        //调用登录Callback
        AccUtils.loginCallback(0,
                bundle.getString("VERIFY_TOKEN"),
                ErrorResult.LOGIN_SUCCESS.getCode(),
                ErrorResult.LOGIN_SUCCESS.getMessage());
        // The success screen receives the same bundle, so it can read the stored user fields.
        String resultType = "LOGIN_SUCCESS";
        //判断如果是AccountActivity页面内调起,则直接切换下一个Fragment
        if (activity instanceof AccountActivity) {
            ((FragmentHandleAble) activity).switchDialog(resultType, bundle);
            //页面内跳转则关闭再次登录原始Fragment
            AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
        } else {
            //外部跳转
            AccLog.e("来自外部Activity,跳转到AccountActivity的登录成功页面");
            // Used when the login started outside AccountActivity, where no fragment is available
            // to switch.
            AccUtils.startAccountActivity(activity, resultType, bundle);
        }
    }

    //校验防沉迷
    private static boolean checkAntiAddiction(Activity activity,Bundle bundle) {
        // Returns true when login must be blocked. When account features are turned off in config,
        // no limits are checked.
        if (!PlatformSdk.config().isAccountEnable()) {
            return false;
        }
        long realNameStatus = bundle.getLong("STATUS");
        // Age limits apply only to STATUS 1 or 2; any other status is logged and allowed through.
        if (realNameStatus == 1L || realNameStatus == 2L) {
            //未成年限时判断
            if (bundle.getLong("ANTI_ADDICTION_STATUS") == 1L) {
                long remainTime = bundle.getLong("ANTI_ADDICTION_LEFT_TIME");
                AccLog.i("玩家未成年,被限制登录时长,剩余可玩时间 = " + remainTime);
                // A remaining time of zero or less blocks login with a TIP dialog, and the
                // loginCallback in loginSuccessManager is never reached.
                if (remainTime <= 0) {
                    //可玩时间耗尽,直接提示并退出登录
                    bundle.putBoolean("ERROR_IS_LOGIN",true);
                    String disc = bundle.getString("ANTI_ADDICTION_DESC");
                    if (TextUtils.isEmpty(disc)){
                        // The default message is used only when the server sends no description.
                        disc = "未成年玩家仅可在每周的周五、周六、周日及法定节假日的晚上20时至21时登录游戏。您已被认证为未成年玩家，当前无法进入游戏。";
                    }
                    bundle.putString("ERROR_MSG",disc);
                    if (activity instanceof AccountActivity) {
                        ((FragmentHandleAble) activity).switchDialog("TIP", bundle);
                        //页面内跳转则关闭再次登录原始Fragment
                        AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                    } else {
                        AccLog.e("限制登录-来自外部Activity,跳转到AccountActivity的提示页面");
                        AccUtils.startAccountActivity(activity, "TIP", bundle);
                    }
                    return true;
                }
                //开始累计计时
                long intervalTime = bundle.getLong("ANTI_ADDICTION_INTERVAL");
                // The timer starts with the server-given interval and remaining time, and it
                // starts only for players who still have time left.
                AuthTimer.getInstance().startTimer(intervalTime,remainTime);
                //剩余时间在5分钟或10分钟以内时提示
                int tipCount = 0;
                // Example: remainTime 450 fails the first test and passes the second, so tipCount
                // becomes 10. A value of 700 gives 0, and no dialog is shown.
                if (remainTime <= 300){
                    tipCount = 5;
                }else if (remainTime <= 600){
                    tipCount = 10;
                }
                if (tipCount > 0){
                    // The ${count} placeholder in the message is replaced with 5 or 10. This
                    // dialog is only a warning, so the method still returns false and login goes
                    // on.
                    bundle.putString("ERROR_MSG", ErrorResult.REMAIN_GAME_TIME.getMessage().replace("${count}", "" + tipCount));
                    if (activity instanceof AccountActivity) {
                        ((FragmentHandleAble) activity).switchDialog("TIP", bundle);
                        //页面内跳转则关闭再次登录原始Fragment
                        AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                    } else {
                        AccLog.e("限制登录-来自外部Activity,跳转到AccountActivity的提示页面");
                        AccUtils.startAccountActivity(activity, "TIP", bundle);
                    }
                }
            } else if ("false".equals(bundle.getString("ADULT"))) {
                // This branch is reached only when ANTI_ADDICTION_STATUS is not 1 and ADULT is
                // exactly the string "false"; a missing ADULT key counts as an adult.
                AccLog.i("当前用户未成年,多乐号:" + bundle.getString("USER_ID", ""));
                //未成年强制退出
                bundle.putBoolean("ERROR_IS_LOGIN",true);
                // A minor without a time allowance is blocked completely, with the NONAGE message
                // shown in the TIP dialog.
                bundle.putString("ERROR_MSG", ErrorResult.NONAGE.getMessage());
                if (activity instanceof AccountActivity) {
                    //判断如果是AccountActivity页面内调起,则直接弹提示界面,无需跳转之前是登录界面
                    AccLog.d("来自账号Activity,直接打开提示弹框");
                    ((FragmentHandleAble) activity).switchDialog("TIP", bundle);
                    //页面内跳转则关闭再次登录原始Fragment
                    AccUtils.closeFragment((FragmentActivity) activity, "TIP_RE_LOGIN");
                } else {
                    //外部跳转
                    AccLog.d("来自外部Activity,跳转到AccountActivity的提示页面");
                    AccUtils.startAccountActivity(activity, "TIP", bundle);
                }
                // Returning true stops loginSuccessManager before the login callback, even though
                // the token and uid were already stored.
                return true;
            } else {
                AccLog.i("当前用户已成年,多乐号:" + bundle.getString("USER_ID", ""));
            }
        } else {
            AccLog.i("当前用户未实名,不检查是否成年,多乐号:" + bundle.getString("USER_ID", ""));
        }
        // Every path that does not block ends here, including the path where a time warning was
        // shown.
        return false;
    }


    //同步微信用户信息
    private static void syncData(
            final Activity activity,
            final Bundle bundle,
            String refreshToken,
            String openId) {
        // Sends the stored SDK token with the WeChat refresh token and openid, so this path needs
        // an earlier login that saved an SDK token.
        final String wechatSyncUrl = HttpRequest.getInstance().getBaseUrl()
                + "/sdk/wechat/app/user/refreshtoken";
        HttpOption httpOption =
                new HttpOption.Builder()
                        .setUrl(wechatSyncUrl)
                        .build();
        HashMap<String, Object> params = new HashMap<>();
        // The SDK token is read from shared storage written by an earlier login, for example
        // loginSuccessManager.
        params.put("sdktoken", AccSharedUtils.getSdkToken(activity));
        params.put("refreshtoken", refreshToken);
        params.put("openid", openId);
        params.put("appid", PlatformSdk.config().weChatAppId());

        HttpRequest.getInstance()
                .request(httpOption, params, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.length() > 0) {
                                if (object.getInt("code") == 0) {
                                    JSONObject userInfoJson = object.optJSONObject("userinfo");

                                    // Locally stored change data supplies the time, cost and coin
                                    // fields; the server response supplies only the profile
                                    // fields.
                                    ChangeDataBean changeDataBean = SqliteUtils.getInstance().getChangeData(activity.getApplicationContext());
                                    // All four conditions must hold: stored change data, a
                                    // non-empty userinfo object and a registered sync callback. If
                                    // any is missing, the user only sees a failure toast.
                                    if (changeDataBean != null && userInfoJson != null && userInfoJson.length() > 0 && DLLoginWeChat.syncWechatCallback != null) {
                                        // Gender defaults to 2 when the server omits it; missing
                                        // strings become empty.
                                        UserInfo userInfo = new UserInfo(userInfoJson.optInt("gender", 2),
                                                userInfoJson.optString("nick"),
                                                changeDataBean.getUserInfoTime(),
                                                changeDataBean.getUserInfoCost(),
                                                changeDataBean.getCoin(),
                                                userInfoJson.optString("avatar"),
                                                userInfoJson.optString("avatarurl"));
                                        // The database is updated before the callback is notified,
                                        // so a callback that reads the stored user info sees the
                                        // new values.
                                        SqliteUtils.getInstance().updateUserInfo(activity, userInfo);
                                        DLLoginWeChat.syncWechatCallback.onResult(userInfo);
                                    } else {
                                        PlatformUtils.showToast(activity, "信息同步失败");
                                    }
                                }
                                else{
                                    // Server-reported sync errors go through the same
                                    // resultErrorManager as login errors, but without the
                                    // ERROR_IS_LOGIN flag set.
                                    AccountNetwork.getInstance().resultErrorManager(activity,result,bundle);
                                }
                            }
                            else{
                                PlatformUtils.showToast(activity,ErrorResult.RESULT_ERROR.getMessage());
                            }
                        } catch (Exception e) {
                            AccLog.e("同步信息解析异常 : " + e.toString());
                            PlatformUtils.showToast(activity,ErrorResult.RESULT_ERROR.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Only a toast is shown here; the loading indicator is dismissed in
                        // onFinish.
                        PlatformUtils.showToast(activity, message);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the indicator that getWeChatAccessToken showed, on both
                        // success and failure.
                        PlatformSdk.dismissLoading();
                    }
                });
    }

}
