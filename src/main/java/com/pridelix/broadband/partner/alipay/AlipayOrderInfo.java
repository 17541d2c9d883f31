/*
 * Carries one order into AlipayPayTask.pay, whose buildOrder writes payNo as out_trade_no, subject
 * and body as given, and price as total_fee in the float's default text, so 100f is sent as 100.0.
 */
package com.pridelix.broadband.partner.alipay;

/**
 * 支付宝订单信息
 */
public class AlipayOrderInfo {
    private String payNo;
    private String subject;
    private String body;
    private float price;

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
