/*
 * Stores two booleans in one private preferences file. LauncherActivity reads the agree flag at
 * start-up to decide whether the privacy dialog is shown.
 */
package com.nortator.games.sdk.launcher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's stored flags: whether the privacy consent was agreed, and whether the consent
 * must be shown again as an update notice.
 */
public class LauncherSharedUtils {
    /**
     * Name of the private SharedPreferences file that holds both flags.
     */
    private static final String FILE_NAME = "dl_sdk_launcher";
    private static final String PRIVACY_IS_AGREE = "privacy_is_agree";
    private static final String PRIVACY_IS_UPDATE = "privacy_is_update";

    private static SharedPreferences getShared(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setPrivacyIsAgree(Context context, boolean isAgree) {
        // apply writes to disk in the background, but later reads in the same process already see
        // the new value.
        getShared(context).edit().putBoolean(PRIVACY_IS_AGREE, isAgree).apply();
    }

    public static boolean getPrivacyIsAgree(Context context) {
        // The default is false, so on a first run the consent dialog is shown.
        return getShared(context).getBoolean(PRIVACY_IS_AGREE, false);
    }

    public static void setPrivacyIsUpdate(Context context, boolean isUpdate) {
        getShared(context).edit().putBoolean(PRIVACY_IS_UPDATE, isUpdate).apply();
    }

    public static boolean getPrivacyIsUpdate(Context context) {
        // Also defaults to false when the flag was never written.
        return getShared(context).getBoolean(PRIVACY_IS_UPDATE, false);
    }
}
