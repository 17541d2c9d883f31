/*
 * Hashes bytes, or a string's UTF-8 bytes, with MessageDigest MD5 and prints the 16-byte digest as
 * 32 lowercase hex characters.
 */
package com.pridelix.broadband.partner.util;

import java.security.MessageDigest;

/**
 * Plain MD5 as lowercase hex; AppUtils.md5 and wxapi.Md5Util use it.
 */
public final class Md5Utils {

    public static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // & 0xff turns the signed byte into 0 to 255 so %02x prints exactly two digits: -1
                // prints ff, and 10 prints 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String md5HexOfString(String s) {
        try {
            return md5Hex(s.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
