/*
 * Loads the suitable age from the SDK config and uses it to pick one of two message texts. Both
 * are exposed through getters once init has run.
 */
package com.nortator.games.sdk.launcher.config;

import android.content.Context;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class SuitableAgeConfig {
    private static final String SUITABLE_AGE_TEXT = "suitable_age_message";
    private static final String SUITABLE_AGE_TEXT_18 = "suitable_age_message_18";

    public static boolean isInit = false;

    private static int age = 0;
    private static String message = "";

    public static void init(Context context) {
        age = PlatformSdk.config().getConfigIntValue("dl_sdk_suitable_age");
        // Below 18 uses the general text and 18 or more the _18 text, e.g. 12 picks
        // suitable_age_message and 18 picks suitable_age_message_18.
        if (age < 18) {
            message = PlatformUtils.getValue(context, SUITABLE_AGE_TEXT);
        } else {
            message = PlatformUtils.getValue(context, SUITABLE_AGE_TEXT_18);
        }
        isInit = true;
    }

    /**
     * Returns the age as a decimal string, "0" before init.
     */
    public static String getAge() {
        return age + "";
    }

    public static String getMessage() {
        return message;
    }
}
