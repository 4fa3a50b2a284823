/*
 * Declares typed config lookups by key, the device id, the emulator check, AES text helpers,
 * response decryption, and a cheat-tool check that answers through a callback.
 */
package com.nortator.games.sdk.core.interfaces;

import android.content.Context;

import com.nortator.games.sdk.core.utils.Anti.AntiPluggingCallback;

/**
 * What the SDK config offers the game (ConfigImpl).
 */
public interface ConfigInterface {

    boolean getConfigBoolValue(String key);

    int getConfigIntValue(String key);

    String getConfigStringValue(String key);

    String deviceId();

    boolean isEmulator(Context context);

    String AESEncrypt(String content);

    String AESDecrypt(String content);

    String getDecryptResponseInfo(String parameter, String response);

    void antiPlugging(Context context, AntiPluggingCallback callback);
}
