/*
 * Records one online session of a client: online and offline times, the LAN IP, the last
 * authentication time, and an authentication result code from the three AUTH_RESULT constants.
 */
package com.pridelix.broadband.partner.entity;

public class ClientOnlineLogInfo {
    public static final int AUTH_RESULT_UNKNOW = -1;
    public static final int AUTH_RESULT_FAIL = 0;
    public static final int AUTH_RESULT_SUCCESS = 1;

    private long onlineTime;
    private long offlineTime;
    /**
     * Starts at AUTH_RESULT_UNKNOW (-1) rather than the int default 0, which would read as
     * AUTH_RESULT_FAIL for a record whose result was never set.
     */
    private int authResult = AUTH_RESULT_UNKNOW;
    private long lastAuthTime;
    private String lanIP;

    public int getAuthResult() {
        return authResult;
    }

    public String getLanIP() {
        return lanIP;
    }

    public long getLastAuthTime() {
        return lastAuthTime;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setAuthResult(int authResult) {
        this.authResult = authResult;
    }

    public void setLanIP(String lanIP) {
        this.lanIP = lanIP;
    }

    public void setLastAuthTime(long lastAuthTime) {
        this.lastAuthTime = lastAuthTime;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

}
