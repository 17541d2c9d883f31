/*
 * Parcelable price entry for a plan: tariff type, open time, price and renew price, a maximum buy
 * count, an id, and a gift time with its unit. The Parcel constructor and writeToParcel must move
 * the fields in one shared order (id, tariffType, openTime, price, renewPrice, giveTime,
 * giveTimeUnit, maxBuyNum), which differs from declaration order; a new field has to go in the
 * same position in both or later values land in the wrong fields. CREATOR is how Android rebuilds
 * instances from a Parcel.
 */
package com.pridelix.broadband.partner.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanPrice implements Parcelable {

    private int tariffType;//计费类型
    private int openTime;
    /**
     * Prices are kept as strings, so any numeric parsing or formatting happens outside this class.
     */
    private String price;// 价格
    private String renewPrice;// 续费价格
    private int maxBuyNum;// 最大购买数
    private long id;// 套餐ID
    private int giveTime;// 赠送时间
    /**
     * Matches the unit codes that OrderType.getGiveTimeUnitString accepts.
     */
    private int giveTimeUnit;//赠送单位 0:天 1:月 2:年

    public PlanPrice() {
    }

    public PlanPrice(Parcel source) {
        id = source.readLong();
        tariffType = source.readInt();
        openTime = source.readInt();
        price = source.readString();
        renewPrice = source.readString();
        giveTime = source.readInt();
        giveTimeUnit = source.readInt();
        maxBuyNum = source.readInt();
    }

    public static final Creator<PlanPrice> CREATOR = new Creator<PlanPrice>() {

        @Override
        public PlanPrice createFromParcel(Parcel source) {
            return new PlanPrice(source);
        }

        @Override
        public PlanPrice[] newArray(int size) {
            return new PlanPrice[size];
        }
    };

    public int getGiveTime() {
        return giveTime;
    }

    public int getGiveTimeUnit() {
        return giveTimeUnit;
    }

    public long getId() {
        return id;
    }

    public int getMaxBuyNum() {
        return maxBuyNum;
    }

    public int getOpenTime() {
        return openTime;
    }

    public String getPrice() {
        return price;
    }

    public String getRenewPrice() {
        return renewPrice;
    }

    public int getTariffType() {
        return tariffType;
    }

    public void setGiveTime(int giveTime) {
        this.giveTime = giveTime;
    }

    public void setGiveTimeUnit(int giveTimeUnit) {
        this.giveTimeUnit = giveTimeUnit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxBuyNum(int maxBuyNum) {
        this.maxBuyNum = maxBuyNum;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRenewPrice(String renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setTariffType(int tariffType) {
        this.tariffType = tariffType;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(tariffType);
        dest.writeInt(openTime);
        dest.writeString(price);
        dest.writeString(renewPrice);
        dest.writeInt(giveTime);
        dest.writeInt(giveTimeUnit);
        dest.writeInt(maxBuyNum);
    }
}
