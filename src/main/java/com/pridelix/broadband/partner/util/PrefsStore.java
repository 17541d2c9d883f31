/*
 * Keys and reads app settings in one private SharedPreferences file. The public methods that take
 * a Context use it, or fall back to the stored application context when it is null. The typed
 * getters and setters always go through the stored context, so PrefsStore.init must run before
 * them. Every write uses commit, which saves to disk before returning. Missing strings read as
 * null, and missing numbers and flags read as the defaults given in each getter.
 */
package com.pridelix.broadband.partner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App preferences in one SharedPreferences file; init(Context) must run first.
 */
public final class PrefsStore {

    private static final String NAME = "partner_prefs";
    /**
     * Holds the context set by init; it is null until then, and any call that depends on it throws
     * NullPointerException.
     */
    private static Context appContext;

    private PrefsStore() {
    }

    public static void init(Context context) {
        // Only the application context is kept, so this static field holds no Activity.
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences sp(Context context) {
        // A non-null argument wins over the stored context; if both are null, this throws.
        return (context != null ? context : appContext).getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(appContext);
    }

    public static void putString(String key, String value, Context context) {
        // commit writes synchronously on the calling thread, and its success flag is dropped.
        sp(context).edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).commit();
    }

    public static String getString(String key, Context context, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException.
     */
    public static int getInt(String key, Context context, int def) {
        return sp(context).getInt(key, def);
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    private static void put(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    private static void put(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    private static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    /**
     * A key that was never written reads as null.
     */
    private static String str(String key) {
        return sp().getString(key, null);
    }

    /**
     * Each getter and setter pair must use the same key literal; a mismatch silently reads back
     * the default.
     */
    public static String getLoginAccount() { return str("login_account"); }
    public static void setLoginAccount(String v) { put("login_account", v); }

    public static String getLoginPwd() { return str("login_pwd"); }
    public static void setLoginPwd(String v) { put("login_pwd", v); }

    /** The stored (AES) login password, the same value as getLoginPwd(). */
    public static String getPassword() { return getLoginPwd(); }

    /**
     * -1 means no user. SessionManager.clear writes -1 back, so a cleared session reads like an
     * empty store.
     */
    public static long getUserId() { return sp().getLong("user_id", -1); }
    public static void setUserId(long v) { put("user_id", v); }

    public static int getUserType() { return sp().getInt("user_type", -1); }
    public static void setUserType(int v) { put("user_type", v); }

    public static String getUserName() { return str("user_name"); }
    public static void setUserName(String v) { put("user_name", v); }

    public static String getUserAccount() { return str("user_account"); }
    public static void setUserAccount(String v) { put("user_account", v); }

    public static void setAgencyType(int v) { put("agency_type", v); }

    /**
     * Defaults to 0 when the key is unset.
     */
    public static int getGenerateAccountType() { return sp().getInt("generate_account_type", 0); }
    public static void setGenerateAccountType(int v) { put("generate_account_type", v); }

    public static String getBossServerUrl() { return str("boss_server_url"); }
    public static void setBossServerUrl(String v) { put("boss_server_url", v); }

    public static String getSrsServerUrl() { return str("srs_server_url"); }
    public static void setSrsServerUrl(String v) { put("srs_server_url", v); }

    public static void setConfigFetchCycle(long v) { put("config_fetch_cycle", v); }

    public static String getAliPayParams() { return str("alipay_params"); }
    public static void setAliPayParams(String v) { put("alipay_params", v); }

    public static void setWxPayParams(String v) { put("wxpay_params", v); }

    public static String getServiceHotline() { return str("service_hotline"); }
    public static void setServiceHotline(String v) { put("service_hotline", v); }

    /**
     * Both time deltas default to 0, meaning no offset from server time has been stored.
     */
    public static long getBossServerTimeDelta() { return sp().getLong("boss_server_time_delta", 0); }
    public static void setBossServerTimeDelta(long v) { put("boss_server_time_delta", v); }

    public static long getServerTimeDelta() { return sp().getLong("server_time_delta", 0); }
    public static void setServerTimeDelta(long v) { put("server_time_delta", v); }

    /**
     * Flags default to false until they are set.
     */
    public static boolean isNeedUpdateVersion() { return sp().getBoolean("need_update_version", false); }
    public static void setNeedUpdateVersion(boolean v) { put("need_update_version", v); }

    public static boolean isClientSearchHelpTipShown() { return sp().getBoolean("client_search_help_tip_shown", false); }
    public static void setClientSearchHelpTipShown(boolean v) { put("client_search_help_tip_shown", v); }

    public static String getSelectedCommunityInfo() { return str("selected_community_info"); }
    public static void setSelectedCommunityInfo(String v) { put("selected_community_info", v); }

    public static String getNewIndexInfo() { return str("new_index_info"); }
    public static void setNewIndexInfo(String v) { put("new_index_info", v); }

    public static String getIndexInfo() { return str("index_info"); }
    public static void setIndexInfo(String v) { put("index_info", v); }

    public static void setHomeUnconfirmCount(int v) { put("home_unconfirm_count", v); }

    public static void setHomeProcessCount(int v) { put("home_process_count", v); }
}
