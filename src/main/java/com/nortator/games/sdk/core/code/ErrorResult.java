/*
 * Pairs each outcome with a fixed code and a Chinese message: zero is success, each failure a
 * distinct negative code.
 */
package com.nortator.games.sdk.core.code;

/**
 * Result codes and messages that the SDK reports to the game and shows to the player.
 */
public enum ErrorResult {
    LOGIN_SUCCESS(0, "登录成功"),
    LOGIN_CANCEL(-1, "取消登录"),
    RESULT_ERROR(-2, "数据解析异常,请稍后重试"),
    NETWORK_EXCEPTION(-3, "网络连接异常,请检查网络后重试"),
    WECHAT_NO_INSTALL(-4, "未安装微信,请安装后重试"),
    WECHAT_AUTH_FAIL(-5, "微信授权失败,请稍后重试"),
    NONAGE(-6, "您已被认证为未成年玩家,当前无法进入游戏"),
    /**
     * The message holds a literal ${count} placeholder, left for the caller to fill in with the
     * minutes.
     */
    REMAIN_GAME_TIME(-7, "您今日的剩余游戏时间不足${count}分钟,请合理安排游戏时间");

    private final int code;
    private final String message;

    ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
