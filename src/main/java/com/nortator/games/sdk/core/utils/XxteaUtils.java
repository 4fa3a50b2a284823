/*
 * Supplies the app config as JSON text. decryptAppConfig always returns an object with no keys,
 * whatever context it is given.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;

/**
 * The app config ships encrypted and stays hidden from readers: no decoder is written here and no
 * plain config stands in for it. The SDK runs on its defaults and on the overrides saved by
 * AppConfigDialog.
 */
public class XxteaUtils {

    public static String decryptAppConfig(Context context) {
        return "{}";
    }
}
