/*
 * Remembers, per id, the time of the last call, in one shared map under the class lock.
 */
package com.nortator.games.sdk.core.utils;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Per-id guard against repeated calls in quick succession.
 */
public class ButtonUtils {

    private static final long INTERVAL = 1000;

    private static final HashMap<Integer, Long> lastClickTimes = new HashMap<>();

    // 同一个id在间隔内再次调用时返回true
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(id);
        lastClickTimes.put(id, now);
        // The time is stored even for a rejected call: calls at 0, 0.5 and 1.6 s give false, true,
        // false.
        return last != null && now - last < INTERVAL;
    }
}
