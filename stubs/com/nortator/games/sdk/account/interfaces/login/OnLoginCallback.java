/*
 * Stand-in for the studio's sign-in service: the callback that receives a login result.
 */
package com.nortator.games.sdk.account.interfaces.login;

import com.nortator.games.sdk.account.bean.account.LoginResultInfo;

public interface OnLoginCallback {
    void onResult(LoginResultInfo loginResultInfo);
}
