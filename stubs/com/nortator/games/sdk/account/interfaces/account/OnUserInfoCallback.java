/*
 * Stand-in for the studio's sign-in service: the callback that receives changed user info.
 */
package com.nortator.games.sdk.account.interfaces.account;

import com.nortator.games.sdk.account.bean.account.UserInfo;

public interface OnUserInfoCallback {
    void onResult(UserInfo userInfo);
}
