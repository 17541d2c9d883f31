/*
 * Sends log messages to Android's log under a "partner." tag prefix and appends entries to a
 * log.txt file, all gated by a static enabled flag that starts false. Every file entry is a header
 * line start with time and app version, then the text or stack trace, then CRLF. writeException
 * does not check the flag, so exceptions are written even while other logging is off. The log file
 * is chosen again on each write: the external app directory when storage is mounted, otherwise the
 * internal files directory.
 */
package com.pridelix.broadband.partner.util;

import android.content.Context;
import android.util.Log;

import com.pridelix.broadband.partner.AppConstants;
import com.pridelix.broadband.partner.PartnerApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class LogUtil {
    private static File logFile;
    private static boolean enabled = false;

    public static File getLogFile() {
        if (ImageUtil.isSdCardAvailable()) {
            // Recomputed on every call, so a change in storage state moves later entries to the
            // other location.
            logFile = new File(AppConstants.partnerDir + "log.txt");
            if (!logFile.exists()) {
                File file = logFile.getParentFile();
                if (!file.exists()) {
                    // The parent directory must exist before createNewFile can succeed.
                    file.mkdirs();
                }
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    // When the file cannot be created, null is stored and returned.
                    logFile = null;
                    e.printStackTrace();
                }
            }
        } else {
            // This file is not created here; opening a FileOutputStream on it creates it.
            logFile = new File(PartnerApplication
                    .getAppContext().getFilesDir() + "/log.txt");
        }
        return logFile;
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            // The tag becomes "partner." followed by the caller's tag, e.g. "partner.Login".
            Log.d(tag(tag), message);
        }
    }

    private static String tag(String tag) {
        return "partner." + tag;
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag(tag), message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag(tag), message);
        }
    }

    public static void warning(String tag, String message) {
        if (enabled) {
            Log.w(tag(tag), message);
        }
    }

    public static void writeToFile(String log) {
        if (enabled) {
            File file = getLogFile();
            FileOutputStream outputStream;
            try {
                // Append mode keeps earlier entries instead of truncating the file.
                outputStream = new FileOutputStream(file, true);
                try {
                    // The header has no line break, so the message continues on the same line;
                    // text is encoded with the default charset.
                    outputStream.write(buildLogHeader().getBytes());
                    outputStream.write(log.getBytes());
                    outputStream.write("\r\n".getBytes());
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeException(Throwable throwable) {
        File file = getLogFile();
        try {
            // Catching IOException also covers FileNotFoundException from opening the file.
            PrintWriter printWriter = new PrintWriter(new FileOutputStream(file, true));
            printWriter.write(buildLogHeader());
            throwable.printStackTrace(printWriter);
            printWriter.write("\r\n");
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String buildLogHeader() {
        Context context = PartnerApplication.getAppContext();
        // When a version is found, the header ends with " (Version " and that version; otherwise
        // only the time follows the dashes.
        String version = AppUtils.getVersionName(context);
        String message;
        if (version != null) {
            // The time is the current moment, formatted with the pattern yyyy-MM-dd HH:mm:ss.
            message = "------ Time: "
                    + AppUtils.formatTime(System.currentTimeMillis(),
                            "yyyy-MM-dd HH:mm:ss")
                    + " (Version " + version + "";
        } else {
            message = "------ Time: "
                    + AppUtils.formatTime(System.currentTimeMillis(),
                            "yyyy-MM-dd HH:mm:ss") + "";
        }
        return message;
    }

}
