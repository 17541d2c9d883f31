/*
 * Describes one profit line: the account, the plan name, the deal time, the amount paid and the
 * commission earned. It is filled either through the five-argument constructor or through setters
 * after the no-argument one.
 */
package com.pridelix.broadband.partner.entity;

public class ChiefProfitDetails {
    private String account;
    private String planName;
    /**成交时间*/
    private int openTime;
    /**实缴金额*/
    private double orderMoney;
    /**提成*/
    private double profit;

    public ChiefProfitDetails() {
    }
    /**
     * Arguments go in field order account, planName, openTime, orderMoney, profit. Because
     * orderMoney and profit are both doubles, swapping them still compiles.
     */
    public ChiefProfitDetails(String account, String planName, int openTime, double orderMoney, double profit) {
        super();
        this.account = account;
        this.planName = planName;
        this.openTime = openTime;
        this.orderMoney = orderMoney;
        this.profit = profit;
    }
    public String getAccount() {
        return account;
    }
    public int getOpenTime() {
        return openTime;
    }
    public double getOrderMoney() {
        return orderMoney;
    }
    public String getPlanName() {
        return planName;
    }

    public double getProfit() {
        return profit;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }
    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }
    public void setPlanName(String planName) {
        this.planName = planName;
    }
    public void setProfit(double profit) {
        this.profit = profit;
    }
    /**
     * Prints all five fields in declaration order, e.g. new ChiefProfitDetails("a", "p", 0, 10.0,
     * 1.5) gives ChiefProfitDetails [account=a, planName=p, openTime=0, orderMoney=10.0,
     * profit=1.5].
     */
    @Override
    public String toString() {
        return "ChiefProfitDetails [account=" + account + ", planName="
                + planName + ", openTime=" + openTime + ", orderMoney="
                + orderMoney + ", profit=" + profit + "]";
    }


}
