/*
 * Reads launcher settings by key through PlatformUtils.getValue into public static fields, which
 * keep their defaults (empty activity name, both flags true) until init is called.
 */
package com.nortator.games.sdk.launcher.config;

import android.content.Context;

import com.nortator.games.sdk.core.utils.PlatformUtils;

public class LauncherConfig {
    public static final String GAME_ACTIVITY = "app_activity_name";
    private static final String LOAD_VIDEO = "load_video";
    private static final String VERSION_INFO_IS_SHOW = "VERSION_INFO_IS_SHOW";

    public static String gameActivityName = "";
    public static boolean loadVideo = true;
    public static boolean versionInfoIsShow = true;

    public static void init(Context context) {
        gameActivityName = PlatformUtils.getValue(context, GAME_ACTIVITY);
        loadVideo = Boolean.parseBoolean(PlatformUtils.getValue(context, LOAD_VIDEO));
        // parseBoolean ignores case but this check matches exactly, so "TRUE" enables loadVideo
        // and not versionInfoIsShow.
        versionInfoIsShow = PlatformUtils.getValue(context, VERSION_INFO_IS_SHOW).equals("true");
    }
}
