/*
 * Stand-in for the studio's sign-in service: the game's login entry. The login calls keep the
 * game's callback in Account.loginCallback and open the login panel (AccountActivity); reLogin
 * opens it with the way back to the game. What needs the account server (a direct guest
 * login, syncing the game's old account records) answers as an unreachable service does.
 */
package com.nortator.games.sdk.account;

import android.os.Bundle;

import com.nortator.games.sdk.account.bean.account.AccountInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.core.Account;
import com.nortator.games.sdk.account.interfaces.login.OnLoginCallback;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;

import java.util.List;

public class DLLogin {
    private static final DLLogin INSTANCE = new DLLogin();

    public static DLLogin sharedInstance() {
        return INSTANCE;
    }

    public void showLoginPanel(boolean directGuestLogin, String account, OnLoginCallback callback) {
        Account.loginCallback = callback;
        if (directGuestLogin) {
            AccConfig.nowLoginType = 0;
            Account.unreachable(Account.context(), callback, 0);
            return;
        }
        openPanel(false);
    }

    public void login(OnLoginCallback callback) {
        Account.loginCallback = callback;
        openPanel(false);
    }

    public void login(int type, OnLoginCallback callback) {
        AccConfig.nowLoginType = type;
        login(callback);
    }

    public void reLogin(OnLoginCallback callback) {
        Account.loginCallback = callback;
        openPanel(true);
    }

    public void syncRecordInfo(List<AccountInfo> list, int loginType, String callId) {
        AccLog.e("账号服务器无法连接,未同步 " + list.size() + " 条账号记录, loginType = " + loginType + ", callId = " + callId);
    }

    private void openPanel(boolean isLogin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_LOGIN", isLogin);
        AccUtils.startAccountActivity(Account.context(), "LOGIN", bundle);
    }
}
