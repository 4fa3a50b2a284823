/*
 * Stand-in for the studio's sign-in service: an account record that the game hands over.
 */
package com.nortator.games.sdk.account.bean.account;

public class AccountInfo {
    private final String account;
    private final String password;
    private final String uid;
    private final String token;
    private final String nick;

    public AccountInfo(String account, String password, String uid, String token, String nick) {
        this.account = account;
        this.password = password;
        this.uid = uid;
        this.token = token;
        this.nick = nick;
    }
}
