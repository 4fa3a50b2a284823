/*
 * Holds the privacy URLs and message texts used by the launcher's privacy dialog and page links.
 * One init call fills every field, and callers then read the public static fields directly. Every
 * field stays empty until init runs, so callers check isInit first and call init themselves, as
 * DLLauncher does.
 */
package com.nortator.games.sdk.launcher.config;

import android.content.Context;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class PrivacyConfig {
    private static final String PRIVACY_TEXT = "privacy_message";

    private static final String PRIVACY_AGREEMENT_URL = "privacy_agreement_url";
    private static final String PRIVACY_GUIDE_CHILD_URL = "privacy_guide_children_url";
    private static final String PRIVACY_UPDATE_TEXT = "privacy_update_message";
    private static final String PRIVACY_AGREEMENT_TEXT = "service_agreement_message";
    private static final String PRIVACY_GUIDE_TEXT = "user_guide_message";
    private static final String PRIVACY_GUIDE_CHILD_TEXT = "user_guide_children_message";

    /**
     * Set true only as init's last step, so a true value means every field below has been read.
     */
    public static boolean isInit = false;

    /**
     * A template: PrivacyDialog replaces its ${name}, ${agreement}, ${privacy} and ${children}
     * placeholders with the game name and the three texts below.
     */
    public static String privacyMessage = "";

    public static String privacyAgreementUrl = "";
    public static String privacyGuideUrl = "";
    public static String privacyGuideChildrenUrl = "";
    public static String privacyUpdateMessage = "";

    public static String privacyAgreementText = "";
    public static String privacyGuideText = "";
    public static String privacyGuideChildText = "";

    public static void init(Context context) {
        privacyAgreementUrl = PlatformUtils.getValue(context, PRIVACY_AGREEMENT_URL);
        // Unlike the other values, the guide URL comes from the SDK's runtime config through
        // PlatformSdk, not from PlatformUtils.getValue with the context.
        privacyGuideUrl = PlatformSdk.config().getConfigStringValue("dl_sdk_privacy_guide_url");
        privacyGuideChildrenUrl = PlatformUtils.getValue(context, PRIVACY_GUIDE_CHILD_URL);

        privacyMessage = PlatformUtils.getValue(context, PRIVACY_TEXT);
        privacyUpdateMessage = PlatformUtils.getValue(context, PRIVACY_UPDATE_TEXT);
        privacyAgreementText = PlatformUtils.getValue(context, PRIVACY_AGREEMENT_TEXT);
        privacyGuideText = PlatformUtils.getValue(context, PRIVACY_GUIDE_TEXT);
        privacyGuideChildText = PlatformUtils.getValue(context, PRIVACY_GUIDE_CHILD_TEXT);
        isInit = true;
    }

}
