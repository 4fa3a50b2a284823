/*
 * Asks the package manager for each name in a fixed list, collects those installed, logs them, and
 * reports them once through the callback.
 */
package com.nortator.games.sdk.core.utils.Anti;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nortator.games.sdk.core.utils.PlatformLog;

import java.util.ArrayList;

/**
 * 防外挂: looks for well-known game cheat tools installed on the device.
 */
public class AntiUtils {

    private static final String[] PLUGGING_PACKAGES = {
            "catch_.me_.if_.you_.can_",
            "org.sbtools.gamehack",
            "com.huluxia.gametools",
            "com.cyjh.gundam",
            "com.xxAssistant",
    };

    public static void checkApp(Context context, AntiPluggingCallback callback) {
        ArrayList<String> found = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String name : PLUGGING_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the add means it is present.
                pm.getPackageInfo(name, 0);
                found.add(name);
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        PlatformLog.i("外挂检测结果 : " + found);
        if (callback != null) {
            // Names are comma-joined in list order; none found gives false and "". A null callback
            // still runs the check and the log.
            callback.onResult(found.size() > 0, TextUtils.join(",", found));
        }
    }
}
