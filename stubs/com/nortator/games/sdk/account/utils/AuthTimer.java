/*
 * Stand-in for the studio's sign-in service: the anti-addiction play timer. It counts the given
 * play time down (seconds, ticking every interval); the time reports it would send go to the
 * account server, which is not reachable here.
 */
package com.nortator.games.sdk.account.utils;

import android.os.CountDownTimer;

public class AuthTimer {
    private static final AuthTimer INSTANCE = new AuthTimer();
    private CountDownTimer timer;

    public static AuthTimer getInstance() {
        return INSTANCE;
    }

    public void startTimer(long intervalSeconds, long remainSeconds) {
        cancelTimer();
        timer = new CountDownTimer(remainSeconds * 1000, Math.max(intervalSeconds, 1) * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AccLog.i("防沉迷剩余可玩时间(秒) = " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                AccLog.e("防沉迷可玩时间已用完");
            }
        };
        timer.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
