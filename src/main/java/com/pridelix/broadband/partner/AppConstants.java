/*
 * Holds app-wide constants and small lookup helpers: a storage directory path under external
 * storage, two pairs of progress colors, a two-way mapping between three certificate-type labels
 * and indexes 0 to 2, and a status predicate.
 */
package com.pridelix.broadband.partner;

import android.graphics.Color;
import android.os.Environment;

public class AppConstants {
    /**
     * Built once when the class loads, from the external storage root; it ends with a slash, so
     * callers append file names directly.
     */
    public final static String partnerDir = Environment.getExternalStorageDirectory() + "/wsbroadband/partner/";

    public static class ProgressColors {
        public static final int[] primaryColors = {Color.rgb(0xff, 0xe2, 0x5d), Color.rgb(0x6a, 0xd0, 0xdf)};
        public static final int[] lightColors = {Color.rgb(0xff, 0xfa, 0xe0), Color.rgb(0xd4, 0xf3, 0xf1)};
    }


    /**
     * 用户证件类型
     *
     */
    public static class CertificateType {

        /**
         * Null, unknown or unmatched labels give -1; indexToType reverses this mapping for 0 to 2.
         */
        public static int typeToIndex(String strType) {
            if ("身份证".equals(strType)) {
                return 0;
            } else if ("军官证".equals(strType)) {
                return 1;
            } else if ("护照".equals(strType)) {
                return 2;
            } else {
                return -1;
            }
        }

        public static String indexToType(int type) {
            // Indexes outside 0 to 2 fall through to the default branch and return this initial
            // value unchanged.
            String strType = "";
            switch (type) {
                case 0:
                    strType = "身份证";
                    break;
                case 1:
                    strType = "军官证";
                    break;
                case 2:
                    strType = "护照";
                    break;
                default:
                    break;
            }

            return strType;
        }
    }

    public static class StatusCheck {
        // 判断状态
        public static boolean isActiveStatus(int status) {
            return (status == 0 || status == 4);
        }

    }
}
