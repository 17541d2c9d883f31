/*
 * Checks external storage availability and reports free space on the external and data partitions.
 */
package com.pridelix.broadband.partner.util;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtils {

    public static boolean hasExternalStorage() {
        return ImageUtil.isSdCardAvailable();
    }

    /** Free bytes on external storage. */
    public static long getExternalAvailableSize() {
        // Counts only the bytes that apps can use, read through StatFs for the storage root path.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    /** Free bytes on internal storage. */
    public static long getInternalAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
