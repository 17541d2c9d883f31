/*
 * Holds a list of client records, infos, together with four counters, and getCountOfType picks the
 * counter that matches a ClientType status code. The Integer constants name the same categories as
 * Integer values, with ALL null rather than a number.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class ClientInfo {
    /**
     * Null, unlike ClientType.STATUS_ALL (0xff), so unboxing it into an int throws
     * NullPointerException.
     */
    public static final Integer ALL = null;
    public static final Integer MONTH_INSERT = 1;
    public static final Integer RUNOUT = 2;
    public static final Integer HANV_RUNOUT = 3;

    private int all;
    private int increase;
    private int almost;
    private int expire;

    private List<ClientDetailInfo> infos;

    public int getAll() {
        return all;
    }

    public int getAlmost() {
        return almost;
    }

    /**
     * Maps STATUS_ALL to all, STATUS_MONTH_INSERT to increase, STATUS_RUN_OUT to almost and
     * STATUS_HAVED_RUN_OUT to expire. Any other code, such as STATUS_CANCEL, leaves count at 0.
     * Example: with almost 4, getCountOfType(0x02) returns 4.
     */
    public int getCountOfType(int type) {
        int count = 0;
        switch (type) {
            case ClientType.STATUS_ALL:
                count = all;
                break;
            case ClientType.STATUS_MONTH_INSERT:
                count = increase;
                break;
            case ClientType.STATUS_RUN_OUT:
                count = almost;
                break;
            case ClientType.STATUS_HAVED_RUN_OUT:
                count = expire;
                break;
        }
        return count;
    }

    public int getExpire() {
        return expire;
    }

    public int getIncrease() {
        return increase;
    }

    public List<ClientDetailInfo> getInfos() {
        return infos;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setAlmost(int almost) {
        this.almost = almost;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }

    public void setInfos(List<ClientDetailInfo> infos) {
        this.infos = infos;
    }

    @Override
    public String toString() {
        return "ClientInfo [all=" + all + ", almost=" + almost + ", expire="
                + expire + ", increase=" + increase + ", infos=" + infos + "]";
    }

}
