/*
 * Stand-in for the studio's sign-in service: reading its server's answers. Strings and numbers
 * of the answer's "data" object (or the answer itself) go into the Bundle under the names the
 * login code reads.
 */
package com.nortator.games.sdk.account.network;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import org.json.JSONObject;

public class AccountNetwork {
    private static final AccountNetwork INSTANCE = new AccountNetwork();

    private static final String[] STRINGS = {
            "sdktoken", "SDK_TOKEN", "userid", "USER_ID", "verifytoken", "VERIFY_TOKEN", "adult", "ADULT",
            "antidesc", "ANTI_ADDICTION_DESC", "nick", "NICK", "avatar", "AVATAR", "avatarurl", "AVATAR_URL"};
    private static final String[] LONGS = {
            "realnamelevel", "REAL_NAME_LEVEL", "status", "STATUS", "antistatus", "ANTI_ADDICTION_STATUS",
            "antilefttime", "ANTI_ADDICTION_LEFT_TIME", "antiinterval", "ANTI_ADDICTION_INTERVAL",
            "gender", "GENDER", "infotime", "USER_INFO_TIME", "infocost", "USER_INFO_COST", "coin", "COIN"};

    public static AccountNetwork getInstance() {
        return INSTANCE;
    }

    public Bundle parseData(Bundle bundle, JSONObject object) {
        Bundle result = new Bundle(bundle);
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            data = object;
        }
        for (int i = 0; i < STRINGS.length; i += 2) {
            result.putString(STRINGS[i + 1], data.optString(STRINGS[i]));
        }
        for (int i = 0; i < LONGS.length; i += 2) {
            result.putLong(LONGS[i + 1], data.optLong(LONGS[i]));
        }
        return result;
    }

    // An error answer: its "msg" is shown, else the result error.
    public void resultErrorManager(Activity activity, String result, Bundle bundle) {
        String msg = "";
        try {
            msg = new JSONObject(result).optString("msg");
        } catch (Exception e) {
            msg = "";
        }
        PlatformUtils.showToast(activity, TextUtils.isEmpty(msg) ? ErrorResult.RESULT_ERROR.getMessage() : msg);
    }
}
