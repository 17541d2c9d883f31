/*
 * Encrypts and decrypts text with Triple DES (desede) in CBC mode with PKCS5 padding, carrying
 * ciphertext as unwrapped Base64. The default key is a static field set by init from an MD5 of the
 * package name; encrypt and decrypt without a key use it, so init must run first. The int, long
 * and boolean overloads encrypt the value's decimal or "true"/"false" text. Null input gives ""
 * instead of an exception.
 */
package com.pridelix.broadband.partner.util;

import android.content.Context;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

	private static String key = "";
	private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static String placeholder = "";

	private static String getKey() {
		return key;
	}

	public static String encrypt(int value) throws Exception {
		return encrypt("" + value);
	}

	public static String encrypt(long value) throws Exception {
		return encrypt("" + value);
	}

	public static String encrypt(String text) throws Exception {
		return encryptWithKey(getKey(), text);
	}

	public static String encryptWithKey(String withKey, String text) throws Exception {
		if (text == null)
			return "";
		// The key string's bytes use the default charset; DESedeKeySpec reads the first 24 of them
		// and throws if fewer are given.
		Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, withKey.getBytes());
		String b64 = new String(Base64.encode(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP));
		return b64;
	}

	public static String encrypt(boolean value) throws Exception {
		return encrypt("" + value);
	}

	/**
	 * 创建并初始化密码器
	 * 
	 * @param encryptMode
	 *            加密（Cipher.ENCRYPT_MODE） 或解密（Cipher.DECRYPT_MODE）
	 * @param key
	 *            密钥
	 * @return 密码器
	 */
	private static Cipher createCipher(int encryptMode, byte[] key) throws Exception {
		// 密钥材料转换
		DESedeKeySpec desKeySpec = new DESedeKeySpec(key);

		// 实例化密钥工厂
		SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(desKeySpec);

		// 实例化密码器
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// Both modes use the same fixed IV, so output decrypts only with the same key through this
		// class.
		cipher.init(encryptMode, secretKey, new IvParameterSpec("01234567".getBytes()));

		return cipher;
	}

	public static void init(Context context) {
		key = Md5Utils.md5HexOfString("" + context.getPackageName());
	}

	public static String decrypt(String encUrl) throws Exception {

		return decryptWithKey(getKey(), encUrl);
	}

	public static String decryptWithKey(String withKey, String encUrl) throws Exception {

		if (encUrl == null)
			return "";
		Cipher encrypt = createCipher(Cipher.DECRYPT_MODE, withKey.getBytes());

		// The decrypted bytes are read as UTF-8, matching the encoding encrypt applies to the
		// plaintext.
		return new String(encrypt.doFinal(Base64.decode(encUrl, Base64.NO_WRAP)), "utf-8");
	}

}
