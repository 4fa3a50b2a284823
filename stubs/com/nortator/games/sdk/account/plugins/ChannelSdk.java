/*
 * Stand-in for the studio's sign-in service: its channel login plugin. No channel's sign-in is
 * reachable here, so a login fails as with an unreachable service; exit is the SDK's own.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;

import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.core.DLCore;

public class ChannelSdk {
    private static final ChannelSdk INSTANCE = new ChannelSdk();

    public static ChannelSdk getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, OnLoginCallback callback) {
        Account.unreachable(activity, callback, 4);
    }

    public void exit(Activity activity) {
        DLCore.sharedInstance().exit(activity);
    }
}
