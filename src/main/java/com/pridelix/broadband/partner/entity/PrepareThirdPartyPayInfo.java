/*
 * Parcelable bundle of what a payment step needs: the order id, pay method and result type codes,
 * the deposit, installation fee and plan price parts, the pay number, subject and body text, a
 * total price and an entry-point code. Its Parcel constructor and writeToParcel move the eleven
 * fields in one fixed order, so both must change together or values land in the wrong fields.
 * Money amounts are held as floats.
 */
package com.pridelix.broadband.partner.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 续费/开户——请求第三方支付准备信息
 */
public class PrepareThirdPartyPayInfo implements Parcelable {

    private long orderId;
    private int payMethod;
    private int resultType;

    /**
     * Price parts kept beside the total in price; nothing here checks that they add up to it.
     */
    private float deposit;
    private float installationFees;
    private float planPrice;

    private String payNo;
    private String subject;
    private String body;
    private float price;

    private int from;

    /**
     * Leaves numbers at 0 and strings null until setters fill them.
     */
    public PrepareThirdPartyPayInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, int, int, three floats, three
     * strings, float, int.
     */
    public PrepareThirdPartyPayInfo(Parcel source) {
        this.orderId = source.readLong();
        this.payMethod = source.readInt();
        this.resultType = source.readInt();
        this.deposit = source.readFloat();
        this.installationFees = source.readFloat();
        this.planPrice = source.readFloat();
        this.payNo = source.readString();
        this.subject = source.readString();
        this.body = source.readString();
        this.price = source.readFloat();
        this.from = source.readInt();
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor above; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<PrepareThirdPartyPayInfo> CREATOR = new Parcelable.Creator<PrepareThirdPartyPayInfo>() {
        public PrepareThirdPartyPayInfo createFromParcel(Parcel in) {
            return new PrepareThirdPartyPayInfo(in);
        }

        public PrepareThirdPartyPayInfo[] newArray(int size) {
            return new PrepareThirdPartyPayInfo[size];
        }
    };

    public String getBody() {
        return body;
    }

    public float getDeposit() {
        return deposit;
    }

    public int getFrom() {
        return from;
    }

    public float getInstallationFees() {
        return installationFees;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPayNo() {
        return payNo;
    }

    public float getPlanPrice() {
        return planPrice;
    }

    public float getPrice() {
        return price;
    }

    public int getResultType() {
        return resultType;
    }

    public String getSubject() {
        return subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDeposit(float deposit) {
        this.deposit = deposit;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setInstallationFees(float installationFees) {
        this.installationFees = installationFees;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public void setPlanPrice(float planPrice) {
        this.planPrice = planPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns 0 since no file descriptors are part of the content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeInt(payMethod);
        dest.writeInt(resultType);
        dest.writeFloat(deposit);
        dest.writeFloat(installationFees);
        dest.writeFloat(planPrice);
        dest.writeString(payNo);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeFloat(price);
        dest.writeInt(from);
    }

}
