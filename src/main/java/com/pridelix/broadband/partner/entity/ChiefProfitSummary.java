/*
 * Carries one chief's figures for the current month: sales, profit, rebate percentage and number
 * of settlements, with toString for logs.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 我的业绩——收益统计
 */
public class ChiefProfitSummary {
    /**
     * Sales and profit are floats. Their sums are approximate and need rounding for display.
     */
    private float monthSales; // 本月销售额
    /**
     * Same float limits as monthSales: whole values above 16777216 are not all exact, so 16777217
     * is stored as 16777216.
     */
    private float monthProfit;// 本月收益
    /**
     * A whole-number int, so a fractional percentage cannot be held here.
     */
    private int percentage;// 返点比例
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int settlementNum; // 结算次数

    public float getMonthProfit() {
        return monthProfit;
    }

    public float getMonthSales() {
        return monthSales;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getSettlementNum() {
        return settlementNum;
    }

    public void setMonthProfit(float monthProfit) {
        this.monthProfit = monthProfit;
    }

    public void setMonthSales(float monthSales) {
        this.monthSales = monthSales;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setSettlementNum(int settlementNum) {
        this.settlementNum = settlementNum;
    }

    @Override
    public String toString() {
        // Lists all four fields. Useful for logging.
        return "ChiefProfitSummary [monthSales=" + monthSales + ", monthProfit=" + monthProfit + ", percentage=" + percentage + ", settlementNum=" + settlementNum + "]";
    }

}
