/*
 * Stand-in for the studio's sign-in service: its hand-over to the customer-service plugin.
 */
package com.nortator.games.sdk.account.plugins;

import android.app.Activity;

import com.nortator.games.sdk.customerservice.DLCustomerService;

public class AccountPluginsUtils {
    public static void openCustomerService(Activity activity) {
        DLCustomerService.sharedInstance().openCustomerService(activity);
    }
}
