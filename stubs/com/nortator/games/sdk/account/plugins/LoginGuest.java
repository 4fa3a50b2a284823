/*
 * Stand-in for the studio's sign-in service: guest login. It needs the account server, so it
 * answers as an unreachable service does.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.FragmentHandleAble;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.core.code.ErrorResult;

public class LoginGuest {
    private static final LoginGuest INSTANCE = new LoginGuest();

    public static LoginGuest getInstance() {
        return INSTANCE;
    }

    public void guestLogin(Activity activity, BaseDialogFragment fragment, Bundle bundle,
                           FragmentHandleAble fragmentHandleAble, OnRequestCallback callback) {
        Account.unreachable(activity, null, 0);
        callback.onRequestFailed(ErrorResult.NETWORK_EXCEPTION.getCode(), ErrorResult.NETWORK_EXCEPTION.getMessage());
    }
}
