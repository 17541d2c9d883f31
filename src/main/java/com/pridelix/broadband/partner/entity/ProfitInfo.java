/*
 * Holds month sales, new and renew sales and month profit as floats, plus a list of
 * OperatorSalesTuple entries. The list is stored and returned as the same reference, so changes a
 * caller makes to it show through the getter.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class ProfitInfo {

    private float monthSales;
    private float newSales;
    private float renewSales;
    private float monthProfit;
    private List<OperatorSalesTuple> partnerAccountSales;

    public float getMonthProfit() {
        return monthProfit;
    }

    public float getMonthSales() {
        return monthSales;
    }

    public float getNewSales() {
        return newSales;
    }

    public List<OperatorSalesTuple> getPartnerAccountSales() {
        return partnerAccountSales;
    }

    public float getRenewSales() {
        return renewSales;
    }

    public void setMonthProfit(float monthProfit) {
        this.monthProfit = monthProfit;
    }

    public void setMonthSales(float monthSales) {
        this.monthSales = monthSales;
    }

    public void setNewSales(float newSales) {
        this.newSales = newSales;
    }

    public void setPartnerAccountSales(List<OperatorSalesTuple> partnerAccountSales) {
        this.partnerAccountSales = partnerAccountSales;
    }

    public void setRenewSales(float renewSales) {
        this.renewSales = renewSales;
    }
}
