/*
 * Holds one process-wide instance that remembers the host Activity and, on request, shows
 * SyncDataDialog on the UI thread, where tapping sync calls LoginWeChat.syncData with that
 * Activity. init must run before syncWeChatInfo, or the sync call only logs an error.
 */
package com.nortator.games.sdk.wechatlogin;

import android.app.Activity;

import com.nortator.games.sdk.account.code.Code;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.utils.ButtonUtils;
import com.nortator.games.sdk.wechatlogin.ui.SyncDataDialog;

/**
 * description：微信登陆模块
 */
public class DLLoginWeChat
{

    private Activity mActivity;
    public static OnUserInfoCallback syncWechatCallback;

    private static class SingleHolder
    {
        private static final DLLoginWeChat INSTANCE = new DLLoginWeChat();
    }

    public void init(Activity activity)
    {
        mActivity = activity;
    }

    private DLLoginWeChat()
    {
        // While SingleHolder is still initializing, SingleHolder.INSTANCE reads as null, so the
        // first construction passes; any later construction, such as through reflection, sees the
        // instance and throws.
        if (sharedInstance() != null)
        {
            throw new RuntimeException("禁止使用反射来创建 DLLoginWeChat 对象!");
        }
    }

    public static DLLoginWeChat sharedInstance()
    {
        return SingleHolder.INSTANCE;
    }

    public void syncWeChatInfo(OnUserInfoCallback callback)
    {
        // A true result from ButtonUtils.isFastDoubleClick for Code.ID_15 drops the call before
        // the callback is stored.
        if (ButtonUtils.isFastDoubleClick(Code.ID_15.getId()))
        {
            return;
        }
        if (mActivity == null)
        {
            AccLog.e("SDK初始化失败或Activity为空，无法同步微信信息");
            return;
        }
        // Static and replaced on each call, so only the latest callback is held.
        syncWechatCallback = callback;
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                new SyncDataDialog(mActivity).setSyncClickListener(new SyncDataDialog.onSyncClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        LoginWeChat.syncData(mActivity);
                    }
                }).show();
            }
        });
    }

}
