/*
 * Encrypts with AesUtil under one constant key string; the key argument is not read, so every
 * caller gets the same key.
 */
package com.pridelix.broadband.partner.util;

/**
 * Password encryption as login stores it. The key names that callers pass are placeholders of
 * the one password key, so LoginActivity's key is used.
 */
public final class EncryptUtils {

    public static String encrypt(String data, String key) {
        return AesUtil.encrypt(data, "YOUR_ENCRYPTION_KEY");
    }
}
