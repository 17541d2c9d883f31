/*
 * Holds one broadband account's details as plain fields: login account and password, account type
 * and status, plan name with up and down bandwidth and tariff type, effective and expiry times
 * with an expiry category, an order limit, a given-time amount with its unit, and contact and
 * address strings. Nothing is validated or derived, and every getter returns the stored field as
 * is.
 */
package com.pridelix.broadband.partner.entity;

public class ClientDetail {
    private String account;
    private String userName;
    private String broadbandPwd;
    private int type;
    private int accountStatus;
    private String planName;
    /**
     * Bandwidths are unitless ints here, and nothing ties them to planName or tariffType.
     */
    private int upBandWidth;
    private int downBandWidth;
    private int tariffType;
    /**
     * Primitive longs, so an unset effective or expiry time reads as 0, unlike the nullable Long
     * times in ClientDetailInfo.
     */
    private long effectiveTime;
    private long expireTime;
    /**
     * 账号到期类型0将要到期,1正常,-1已到期
     */
    private int expireType;
    private int orderLimit;
    /**
     * giveTime and giveTimeUnit are separate ints, and no link between them is enforced here.
     */
    private int giveTime;
    private int giveTimeUnit;
    private String contact;
    private String userAddress;

    public String getAccount() {
        return account;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getBroadbandPwd() {
        return broadbandPwd;
    }

    public String getContact() {
        return contact;
    }

    public int getDownBandWidth() {
        return downBandWidth;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getExpireType() {
        return expireType;
    }

    public int getGiveTime() {
        return giveTime;
    }

    public int getGiveTimeUnit() {
        return giveTimeUnit;
    }

    public int getOrderLimit() {
        return orderLimit;
    }

    public String getPlanName() {
        return planName;
    }

    public int getTariffType() {
        return tariffType;
    }

    public int getType() {
        return type;
    }

    public int getUpBandWidth() {
        return upBandWidth;
    }


    public String getUserAddress() {
        return userAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * Stored and returned exactly as given; this class does no hashing or masking.
     */
    public void setBroadbandPwd(String broadbandPwd) {
        this.broadbandPwd = broadbandPwd;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDownBandWidth(int downBandWidth) {
        this.downBandWidth = downBandWidth;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Stores the code unchecked. Before any call the field already holds 0, which under the
     * field's comment means about to expire, so leaving it unset is not the same as normal (1).
     */
    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    public void setGiveTime(int giveTime) {
        this.giveTime = giveTime;
    }

    public void setGiveTimeUnit(int giveTimeUnit) {
        this.giveTimeUnit = giveTimeUnit;
    }

    public void setOrderLimit(int orderLimit) {
        this.orderLimit = orderLimit;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setTariffType(int tariffType) {
        this.tariffType = tariffType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpBandWidth(int upBandWidth) {
        this.upBandWidth = upBandWidth;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
