/*
 * Stand-in for the studio's sign-in service: the account calls of the game (real name, account
 * safety, unregister, avatar and nick changes, guest upgrade, feedback). Each needs the account
 * server or one of its pages, which the project does not hold, so each answers as an
 * unreachable service does: a toast with the network error, no callback.
 */
package com.nortator.games.sdk.account;

import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.account.OnRealNameCallback;
import com.nortator.games.sdk.account.interfaces.account.OnUserInfoCallback;

public class DLAccount {
    private static final DLAccount INSTANCE = new DLAccount();

    public static DLAccount sharedInstance() {
        return INSTANCE;
    }

    public void feedback() {
        Account.unreachable(Account.context(), null, 0);
    }

    public void authRealName(OnRealNameCallback callback) {
        Account.unreachable(Account.context(), null, 0);
    }

    public void openAccountSafety() {
        Account.unreachable(Account.context(), null, 0);
    }

    public void unregister() {
        Account.unreachable(Account.context(), null, 0);
    }

    public void modifySystemAvatar(String avatar, OnUserInfoCallback callback) {
        Account.unreachable(Account.context(), null, 0);
    }

    public void modifyUserNick(boolean modifyNick, OnUserInfoCallback callback) {
        Account.unreachable(Account.context(), null, 0);
    }

    public void upgradeGuest() {
        Account.unreachable(Account.context(), null, 0);
    }
}
