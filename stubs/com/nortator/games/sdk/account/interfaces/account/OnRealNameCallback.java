/*
 * Stand-in for the studio's sign-in service: the callback that receives a real-name result.
 */
package com.nortator.games.sdk.account.interfaces.account;

import com.nortator.games.sdk.account.bean.account.RealNameInfo;

public interface OnRealNameCallback {
    void onResult(RealNameInfo realNameInfo);
}
