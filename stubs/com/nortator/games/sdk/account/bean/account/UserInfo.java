/*
 * Stand-in for the studio's sign-in service: a user's profile (gender, nick, change figures,
 * avatar).
 */
package com.nortator.games.sdk.account.bean.account;

public class UserInfo {
    private final int gender;
    private final String nick;
    private final long time;
    private final long cost;
    private final long coin;
    private final String avatar;
    private final String avatarUrl;

    public UserInfo(int gender, String nick, long time, long cost, long coin, String avatar, String avatarUrl) {
        this.gender = gender;
        this.nick = nick;
        this.time = time;
        this.cost = cost;
        this.coin = coin;
        this.avatar = avatar;
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public long getTime() {
        return time;
    }

    public long getCost() {
        return cost;
    }

    public long getCoin() {
        return coin;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
