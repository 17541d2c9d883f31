/*
 * Keeps one shared instance whose clear() resets the login fields in PrefsStore.
 */
package com.pridelix.broadband.partner.util;

/** The logged-in session kept in PrefsStore. */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Wipes the stored password and the user fields; the account name stays for the login form. */
    public void clear() {
        PrefsStore.setLoginPwd("");
        // -1 matches PrefsStore's default for an unset user id and user type.
        PrefsStore.setUserId(-1);
        PrefsStore.setUserType(-1);
        PrefsStore.setUserName("");
    }
}
