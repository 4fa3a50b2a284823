/*
 * Stand-in for the studio's sign-in service: the login result handed to the game's callback.
 * state: 0 signed in, 1 failed, 2 cancelled.
 */
package com.nortator.games.sdk.account.bean.account;

public class LoginResultInfo {
    private final int state;
    private final int loginType;
    private final String verifyToken;
    private final int resultCode;
    private final String resultMsg;

    public LoginResultInfo(int state, int loginType, String verifyToken, int resultCode, String resultMsg) {
        this.state = state;
        this.loginType = loginType;
        this.verifyToken = verifyToken;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public int getResultCode() {
        return resultCode;
    }
}
