/*
 * Mutable pair of a pay number and a QR URL string, with plain accessors and no validation.
 */
package com.pridelix.broadband.partner.entity;

public class PmcOrderResult {
    private String payNo;	// 订单号
    private String qrUrl;

    public String getPayNo() {
        return payNo;
    }
    public String getQrUrl() {
        return qrUrl;
    }
    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }
    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }
}
