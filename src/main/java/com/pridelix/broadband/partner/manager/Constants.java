/*
 * Holds one public, non-final static string that any code may read or reassign.
 */
package com.pridelix.broadband.partner.manager;

public class Constants {

    public static String key = "KEY_PLACEHOLDER";
}
