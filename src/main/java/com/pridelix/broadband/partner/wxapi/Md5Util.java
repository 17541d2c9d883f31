/*
 * Hands a byte array to Md5Utils and returns its MD5 digest as hex.
 */
package com.pridelix.broadband.partner.wxapi;

import com.pridelix.broadband.partner.util.Md5Utils;

public final class Md5Util {

    public static String hexDigest(byte[] data) {
        return Md5Utils.md5Hex(data);
    }
}
