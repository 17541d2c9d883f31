/*
 * Holds the result of an order status lookup: the order id and status code, the plan name, a text
 * validity period, and the broadband account with its password, each set and read through plain
 * accessors. id and orderStatus are primitives that start at 0, while the String fields start
 * null.
 */
package com.pridelix.broadband.partner.entity;

public class GetOrderStatusResult {
    private String account;
    private String broadbandPwd;
    private String effectivePeriod;
    private long id;
    /**
     * Raw status code stored with no mapping to labels in this class; a new object reads 0.
     */
    private int orderStatus;
    private String planName;

    public String getAccount() {
        return account;
    }

    public String getBroadbandPwd() {
        return broadbandPwd;
    }

    public String getEffectivePeriod() {
        return effectivePeriod;
    }

    public long getId() {
        return id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPlanName() {
        return planName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBroadbandPwd(String broadbandPwd) {
        this.broadbandPwd = broadbandPwd;
    }

    public void setEffectivePeriod(String effectivePeriod) {
        this.effectivePeriod = effectivePeriod;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
