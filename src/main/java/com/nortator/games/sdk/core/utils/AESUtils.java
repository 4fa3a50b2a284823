/*
 * Encrypts and decrypts UTF-8 text with one fixed AES key, carrying the cipher text as unwrapped
 * Base64, and reports any failure as an empty string rather than an exception.
 */
package com.nortator.games.sdk.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the SDK's key; the cipher text travels as Base64.
 */
public class AESUtils {

    private static final String KEY = "nortator_sdk_key";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    // 加密, 失败时返回空字符串
    public static String encode(String content) {
        // Empty input gives empty output, so an empty result cannot tell empty text from a
        // failure.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            PlatformLog.e("AES加密异常 : " + e.toString());
            return "";
        }
    }

    // 解密, 失败时返回空字符串
    public static String decode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            // Input must be unwrapped Base64 as encode writes it; bad Base64, a wrong key or bad
            // padding all end in the catch.
            byte[] bytes = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            PlatformLog.e("AES解密异常 : " + e.toString());
            return "";
        }
    }
}
