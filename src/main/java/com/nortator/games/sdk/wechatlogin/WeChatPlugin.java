/*
 * Drives WeChat authorization login through shared static state. init stores the Activity, hands
 * it to the DLLoginWeChat singleton, registers an IWXAPI from the configured app id and records
 * the outcome in initSuccess. login checks that state and that WeChat is installed before sendReq
 * sends the authorization request. loginSuccess passes the returned code to
 * WeChatNetwork.getWeChatAccessToken, while loginFailed and loginCancel log and may close the
 * Activity through finishActivity. init must have succeeded before login, or login only logs and
 * shows a toast.
 */
package com.nortator.games.sdk.wechatlogin;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.wechat.modelmsg.SendAuth;
import com.nortator.games.sdk.wechat.openapi.IWXAPI;
import com.nortator.games.sdk.wechat.openapi.WXAPIFactory;
import com.nortator.games.sdk.wechatlogin.network.WeChatNetwork;

import java.util.List;

/**
 * description：微信授权登录
 */
class WeChatPlugin
{
    /**
     * Shared by every method; login replaces it with its own argument, so later callbacks act on
     * the Activity from the most recent login.
     */
    private static Activity mActivity;
    private static IWXAPI wxApi;
    /**
     * True only after init ran with a non-null Activity and a non-empty app id.
     */
    private static boolean initSuccess;

    private static void init(Activity activity)
    {
        if (activity == null)
        {
            AccLog.e("微信登录传入上下文对象为空,初始化失败");
            // A null Activity leaves any earlier mActivity and wxApi in place; only the flag is
            // cleared.
            initSuccess = false;
            return;
        }
        mActivity = activity;
        // Gives DLLoginWeChat the same Activity so syncWeChatInfo can show its dialog.
        DLLoginWeChat.sharedInstance().init(mActivity);
        //AppId
        String appId = PlatformSdk.config().weChatAppId();
        AccLog.d("微信登录初始化,AppId= " + appId);
        if (!TextUtils.isEmpty(appId))
        {
            wxApi = WXAPIFactory.createWXAPI(mActivity, appId, true);
            wxApi.registerApp(appId);
            initSuccess = true;
        } else
        {
            // An empty or null app id blocks every later login, since login checks this flag
            // first.
            initSuccess = false;
        }
    }

    /**
     * 唤起微信授权登录
     */
    private static void login(Activity activity)
    {
        // Assigned before the check, so a null argument also clears the stored Activity and
        // suppresses the toast.
        mActivity = activity;
        if (!initSuccess || mActivity == null || wxApi == null)
        {
            AccLog.ee("微信初始化失败或对象为空，登录失败");
            if (mActivity != null)
            {
                PlatformUtils.showToastOne(mActivity, "微信登录失败，请稍后重试");
            }
            return;
        }
        if (wxApi.isWXAppInstalled())
        {
            sendReq();
        } else
        {
            PlatformUtils.showToastOne(mActivity, ErrorResult.WECHAT_NO_INSTALL.getMessage());
        }
    }

    /**
     * 微信授权登录成功
     * 这里获取到的Code，传给微信后端
     */
    private static void loginSuccess(String code)
    {
        if (mActivity != null)
        {
            Bundle bundle = new Bundle();
            // The authorization code reaches WeChatNetwork only under the WECHAT_CODE key.
            bundle.putString("WECHAT_CODE", code);
            WeChatNetwork.getWeChatAccessToken(mActivity, bundle);
        } else
        {
            AccLog.e("微信授权成功后,传入的Activity对象为空,登录失败");
        }
    }

    //微信授权失败
    private static void loginFailed()
    {
        AccLog.e("微信登录授权失败");
        finishActivity();
    }

    //微信授权取消
    private static void loginCancel()
    {
        AccLog.e("微信登录取消授权");
        finishActivity();
    }

    /**
     * 发送微信账号登录请求
     */
    private static void sendReq()
    {
        // With no connection a toast is shown and no request is built or sent.
        if (HttpUtils.isNetworkConnected(mActivity))
        {
            SendAuth.Req req = new SendAuth.Req();
            /**
             * 应用授权作用域
             如下：
             该字段必填
             snsapi_base （不弹出授权页面，直接跳转，只能获取用户openid）
             snsapi_userinfo(弹出授权页面，可通过openid拿到昵称、性别、所在地。
             并且， 即使在未关注的情况下，只要用户授权，也能获取其信息）
             */
            req.scope = "snsapi_userinfo";
            /**
             * 用于保持请求和回调的状态，授权请求后原样带回给第三方。
             * 该参数可用于防止 csrf 攻击（跨站请求伪造攻击），建议第三方带上该参数，
             * 可设置为简单的随机数加 session 进行校验
             */
            req.state = "nortator_sdk_wechat_login";
            // The boolean is only logged; a false result produces no toast or callback.
            boolean isSend = wxApi.sendReq(req);
            AccLog.d("微信发起登录请求结果:" + isSend);
        } else
        {
            if (mActivity != null)
            {
                PlatformUtils.showToastOne(mActivity, ErrorResult.NETWORK_EXCEPTION.getMessage());
            }
        }

    }

    /**
     * 当前Activity没有可见的Fragment时，主动finish该Activity
     */
    private static void finishActivity()
    {
        // Only FragmentActivity hosts are considered; any other Activity is left open.
        if (mActivity != null && mActivity instanceof FragmentActivity)
        {
            FragmentActivity activity = (FragmentActivity) mActivity;
            if (activity.getSupportFragmentManager() == null)
            {
                AccLog.e("WechatPlugin->getSupportFragmentManager() 为空");
                return;
            }
            List<Fragment> list = activity.getSupportFragmentManager().getFragments();
            if (list != null && list.size() > 0)
            {
                // For example, three attached fragments with none visible give 0 and the Activity
                // finishes, while a single visible fragment keeps it open.
                int count = 0;
                for (int i = 0; i < list.size(); i++)
                {
                    Fragment fragment = list.get(i);
                    if (fragment.isVisible())
                    {
                        count++;
                    }
                }
                if (count == 0)
                {
                    // isFinishing keeps finish from being called on an Activity that is already
                    // closing.
                    if (activity != null && !activity.isFinishing())
                    {
                        AccLog.e("WechatPlugin->没有Fragment显示了 " + "finishActivity()");
                        activity.finish();
                    }
                }
            } else
            {
                // A null or empty fragment list is treated the same as having no visible fragment.
                if (activity != null && !activity.isFinishing())
                {
                    AccLog.e("WechatPlugin->list<Fragment> " + "为空  finishActivity()");
                    activity.finish();
                }
            }
        }
    }
}
