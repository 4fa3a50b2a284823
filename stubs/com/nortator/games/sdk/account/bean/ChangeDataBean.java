/*
 * Stand-in for the studio's sign-in service: the stored figures of a user's info changes.
 */
package com.nortator.games.sdk.account.bean;

public class ChangeDataBean {
    private final long userInfoTime;
    private final long userInfoCost;
    private final long coin;

    public ChangeDataBean(long userInfoTime, long userInfoCost, long coin) {
        this.userInfoTime = userInfoTime;
        this.userInfoCost = userInfoCost;
        this.coin = coin;
    }

    public long getUserInfoTime() {
        return userInfoTime;
    }

    public long getUserInfoCost() {
        return userInfoCost;
    }

    public long getCoin() {
        return coin;
    }
}
