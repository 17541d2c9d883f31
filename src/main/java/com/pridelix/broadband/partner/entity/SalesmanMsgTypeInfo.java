/*
 * For one business type, holds an unread count and a last time value, with plain accessors and no
 * checks.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 业务员消息 实体类
 *
 */
public class SalesmanMsgTypeInfo {

    private String businessType;
    private int noReadCount;
    /**
     * A long whose unit is not fixed by this class.
     */
    private long lastTime;

    public String getBusinessType() {
        return businessType;
    }

    public long getLastTime() {
        return lastTime;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }
}
