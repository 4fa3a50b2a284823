/*
 * Stand-in for the Udesk customer service. With no Udesk service configured it shows the
 * config's customer-service tip; a configured one is not reachable here, so it shows the
 * network error.
 */
package com.nortator.games.sdk.customerservice;

import android.app.Activity;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformUtils;

public class DLCustomerService {
    private static final DLCustomerService INSTANCE = new DLCustomerService();

    public static DLCustomerService sharedInstance() {
        return INSTANCE;
    }

    public void openCustomerService(Activity activity) {
        String message = ErrorResult.NETWORK_EXCEPTION.getMessage();
        if (TextUtils.isEmpty(PlatformSdk.config().getUdeskDomain())
                || TextUtils.isEmpty(PlatformSdk.config().getUdeskAppId())
                || TextUtils.isEmpty(PlatformSdk.config().getUdeskAppKey())) {
            message = PlatformSdk.config().getCustomerServiceTip();
        }
        PlatformUtils.showToast(activity, message);
    }
}
