/*
 * Stand-in for the studio's sign-in service: its shared state (the game's login callback) and
 * its answer when the account server cannot be reached.
 */
package com.nortator.games.sdk.account.core;

import android.content.Context;

import com.nortator.games.sdk.account.bean.account.LoginResultInfo;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class Account {
    public static OnLoginCallback loginCallback;

    // The game hands the service no context: it runs in the application's.
    public static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            AccLog.e("Account->no application: " + e.toString());
            return null;
        }
    }

    // A toast with the network error and, given a login callback, a failed login of that type.
    public static void unreachable(Context context, OnLoginCallback callback, int loginType) {
        PlatformUtils.showToast(context, ErrorResult.NETWORK_EXCEPTION.getMessage());
        if (callback != null) {
            callback.onResult(new LoginResultInfo(1, loginType, "",
                    ErrorResult.NETWORK_EXCEPTION.getCode(), ErrorResult.NETWORK_EXCEPTION.getMessage()));
        }
    }
}
