/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * unwrapped Base64. Both methods derive the same 16-byte key from the key string and use the same
 * fixed IV, so decrypt reverses only what encrypt produced with the same key. Any failure prints
 * the stack trace and returns null.
 */
package com.pridelix.broadband.partner.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 128位加密的逻辑算法。
 * 
 */
public final class AesUtil {

	public static String encrypt(String data, String key) {
		byte[] raw = new byte[16];

		try {

			byte[] bytes = key.getBytes("UTF-8");
			// The key's UTF-8 bytes are cut or zero-padded to exactly 16; "abc" gives three key
			// bytes plus 13 zeros, and two keys that share their first 16 bytes act the same.
			for (int i = 0; i < 16; i++) {
				if (i < bytes.length) {
					raw[i] = bytes[i];
				} else {
					raw[i] = 0;
				}
			}

			SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,
					new IvParameterSpec("12345678abcdefgh".getBytes("UTF-8")));
			byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
			byte[] base64 = Base64.encode(encrypted, Base64.NO_WRAP);
			return new String(base64);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decrypt(String data, String key) {

		byte[] raw = new byte[16];

		try {
			byte[] bytes = key.getBytes("UTF-8");

			for (int i = 0; i < 16; i++) {
				if (i < bytes.length) {
					raw[i] = bytes[i];
				} else {
					raw[i] = 0;
				}
			}

			SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,
					new IvParameterSpec("12345678abcdefgh".getBytes("UTF-8")));
			// The input is Base64-decoded first, mirroring the NO_WRAP encoding in encrypt.
			byte[] base64 = Base64.decode(data, Base64.NO_WRAP);
			byte[] raw2 = cipher.doFinal(base64);
			// The plaintext bytes are turned into text with the platform's default charset.
			return new String(raw2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
