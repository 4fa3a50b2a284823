/*
 * Static entry points for the launcher: opening the privacy pages, saving the privacy choice,
 * getting the launcher intent and showing or removing a shade image overlay. Each privacy-page
 * method first runs PrivacyConfig.init if it has not run, because the URLs stay empty until then.
 * It then opens the chosen URL in a web view through MyUtils. The overlay lives in one static
 * field, so showing it again replaces the reference, and only the latest overlay can be removed.
 */
package com.nortator.games.sdk.launcher;

import android.app.Activity;
import android.content.Intent;

import com.nortator.games.sdk.core.utils.ResourcesUtil;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;
import com.nortator.games.sdk.launcher.utils.ShadeViewUtils;

public class DLLauncher {
    private static ShadeViewUtils shadeViewUtils;

    public static void showPrivacyAgreement(Activity activity) {
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(activity.getApplicationContext());
        }
        MyUtils.startWebView(activity, PrivacyConfig.privacyAgreementUrl);
    }

    public static void showPrivacyGuide(Activity activity) {
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(activity.getApplicationContext());
        }
        MyUtils.startWebView(activity, PrivacyConfig.privacyGuideUrl);
    }

    public static void showPrivacyGuideChildren(Activity activity) {
        if (!PrivacyConfig.isInit) {
            PrivacyConfig.init(activity.getApplicationContext());
        }
        MyUtils.startWebView(activity, PrivacyConfig.privacyGuideChildrenUrl);
    }

    public static void setPrivacyCheckBox(Activity activity, int isCheck) {
        // Any non-zero isCheck is stored as agreement and only 0 as disagreement, so 2 counts as
        // agreed.
        LauncherSharedUtils.setPrivacyIsAgree(activity, isCheck != 0);
    }

    public static Intent getLauncherIntent() {
        return MyUtils.getLauncherIntent();
    }

    public static void showShadeImageView(Activity activity) {
        ResourcesUtil.init(activity);
        shadeViewUtils = new ShadeViewUtils();
        shadeViewUtils.showShadeImageView(activity);
    }

    public static void removeShadeImageView() {
        if (shadeViewUtils != null) {
            // The field is cleared after removal, so a second call does nothing.
            shadeViewUtils.removeShadeImageView();
            shadeViewUtils = null;
        }
    }

}
