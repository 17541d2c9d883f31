/*
 * Static helpers used across the app: version and device lookups, number and date formatting,
 * input checks, screen launching, process queries, logout and version comparison. Device lookups
 * catch exceptions and return a fallback of null, 0 or an empty string. The logout dialog unbinds
 * push, clears the session, closes every activity and reopens the login page, in that order.
 */
package com.pridelix.broadband.partner.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.android.pushservice.PushManager;
import com.pridelix.broadband.partner.helper.PushMessageHelper;
import com.pridelix.broadband.partner.ui.activity.LoginActivity;
import com.pridelix.broadband.partner.ui.widget.CustomDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AppUtils {

    public static String md5(String s) {
        return Md5Utils.md5HexOfString(s);
    }

    public static String getVersionName(Context context) {
        try {
            // A failed package lookup returns null here and 0 from getVersionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Never null: the VMS requests form-encode it. */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null MAC from getConnectionInfo becomes an empty string.
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter is built on every call, so callers on different threads share no
        // formatter state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatNumber(double number) {
        // 0.00 always prints two decimals: 3.5 becomes 3.50, and 0.125 becomes 0.12 under
        // DecimalFormat's default half-even rounding.
        return formatNumberWithPattern(number, "0.00");
    }

    public static String formatNumberWithPattern(double number, String pattern) {
        return new DecimalFormat(pattern).format(number);
    }

    public static String formatAmount(float amount) {
        // Thousands are grouped with the default locale's symbols, so 1234.5 becomes 1,234.50.
        return formatNumberWithPattern(amount, "#,##0.00");
    }

    public static String formatAmount(String amount) {
        try {
            return formatNumberWithPattern(Double.parseDouble(amount), "#,##0.00");
        } catch (Exception e) {
            // Unparseable input comes back unchanged: "abc" stays "abc", and null stays null
            // because the NullPointerException is caught.
            return amount;
        }
    }

    public static float multiplyToFloat(String a, String b) {
        // The product is exact in BigDecimal and rounded only by floatValue. Non-numeric input
        // throws NumberFormatException to the caller.
        return new BigDecimal(a).multiply(new BigDecimal(b)).floatValue();
    }

    public static boolean isPhoneNumber(String s) {
        // matches() needs the whole string to be a 1 followed by exactly ten digits; spaces or a
        // leading + fail.
        return s != null && s.matches("1\\d{10}");
    }

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String s) {
        return s != null && s.matches("[A-Za-z0-9]{6,16}");
    }

    public static boolean isValidUsername(String s) {
        // Needs at least one character, and only letters, digits, @, dot, underscore or hyphen.
        return s != null && s.matches("[A-Za-z0-9@._-]+");
    }

    /** Empty (the field is optional) or a number with at most two decimals. */
    public static boolean isValidAmount(String s) {
        // 12, 12.5 and 12.50 pass; .5, 12. and 12.345 fail.
        return TextUtils.isEmpty(s) || s.matches("\\d+(\\.\\d{1,2})?");
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void dialPhone(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void startPage(Context context, Class<?> page) {
        start(context, new Intent(context, page));
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context such as the application has no task to start into, so NEW_TASK is
        // required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isActivityRunning(Context context, Class<?> activity) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and matches the class name against each task's base or top
        // activity.
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
            if (task.baseActivity != null && activity.getName().equals(task.baseActivity.getClassName())
                    || task.topActivity != null && activity.getName().equals(task.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            // The first process named exactly like the package decides the answer; other processes
            // of the app are not considered.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // getRunningAppProcesses can return null; an empty list keeps the callers' loops simple.
        return list != null ? list : java.util.Collections.<ActivityManager.RunningAppProcessInfo>emptyList();
    }

    public static void exitApp() {
        // Activities are finished first, then the process is killed, so the finish calls are
        // issued before the process ends.
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void showLogoutDialog(final Activity activity) {
        new CustomDialog.Builder(activity).setTitle("提示").setMessage("确定退出当前账号吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unbinding reads the user id, so it runs before the session is cleared.
                        PushMessageHelper.reportPushChannel(activity, 1);
                        PushManager.stopWork(activity.getApplicationContext());
                        // The session is cleared before the login page opens, so that page starts
                        // with no user id and an empty password.
                        SessionManager.getInstance().clear();
                        ActivityStack.getInstance().finishAll();
                        startPage(activity, LoginActivity.class);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /** >0 when A is newer: dotted names compare first, then the codes. */
    public static int compareVersionsWithTiebreak(String nameA, int codeA, String nameB, int codeB) {
        // A null name counts as "0".
        String[] a = (nameA == null ? "0" : nameA).split("\\.");
        String[] b = (nameB == null ? "0" : nameB).split("\\.");
        // The shorter name is padded with zeros, so "1.2" and "1.2.0" tie and the codes decide.
        // For "1.10" against "1.9", 10 > 9 gives a positive result.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Integer.compare(part(a, i), part(b, i));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(codeA, codeB);
    }

    private static int part(String[] parts, int i) {
        try {
            // A part that is not a number counts as 0; for example, "2-beta" compares as 0.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
