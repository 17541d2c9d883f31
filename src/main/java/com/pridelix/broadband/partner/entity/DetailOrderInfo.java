/*
 * Holds the details of one broadband order: identifiers, payment and timing values, fees, plan,
 * renewal flag and a customer address split into six parts. Apart from plain accessors, the one
 * piece of logic is formatFullAddressInfo, which glues the address parts into a single display
 * string. Most numeric fields are primitives that start at 0. giveTime and giveTimeUnit are boxed
 * and can be null.
 */
package com.pridelix.broadband.partner.entity;

import android.text.TextUtils;

/**
 * 单个订单的详细信息
 * 
 */
public class DetailOrderInfo {
    private long id;
    private String contact;
    private String orderNo;
    private String payNo;
    private String name;

    private long createTime;
    private long timeLimit;
    private int payMethod;
    private long payTime;
    private int tariffType;
    private int status;
    private long effectiveTime;

    private long expireTime;
    private int planType;

    private float equipmentDeposit;
    private int createType;
    private float price;

    private float installationFees;
    /**
     * Boxed Long, unlike the other numeric fields, so null marks "no value". Callers that unbox
     * giveTime or giveTimeUnit must handle null.
     */
    private Long giveTime;
    private Long giveTimeUnit;
    
    private String planName; //套餐名称
    
    private String province;
    private String city;
    private String district;
    private String community;
    private String communityAddress; //小区地址
    private String detailAddress;
    /**
     * Read through getRenew rather than isRenew, so tools that expect the is-prefix for a boolean
     * will not find it under that name.
     */
    private boolean renew;

    /**
     * Joins the address parts in a fixed order with no separators: province, city, district,
     * communityAddress, community, detailAddress. For example, "A", "B", "C", null, "D", "E" gives
     * "ABCDE", and a non-empty communityAddress "X" gives "ABCXDE".
     */
    public String formatFullAddressInfo() {
        StringBuilder tempStr = new StringBuilder();
        // Only communityAddress is passed through TextUtils.isEmpty, so when it is null or "" it
        // adds nothing. The other five parts are appended as they are, and StringBuilder writes a
        // null String as the text "null".
        tempStr.append(province).append(city).append(district).append(TextUtils.isEmpty(communityAddress) ? "" : communityAddress)
               .append(community).append(detailAddress);
        return tempStr.toString();
    }

    public String getCity() {
        return city;
    }

    public String getCommunity() {
        return community;
    }

    public String getCommunityAddress() {
        return communityAddress;
    }

    public String getContact() {
        return contact;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCreateType() {
        return createType;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDistrict() {
        return district;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public float getEquipmentDeposit() {
        return equipmentDeposit;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public Long getGiveTime() {
        return giveTime;
    }

    public Long getGiveTimeUnit() {
        return giveTimeUnit;
    }

    public long getId() {
        return id;
    }

    public float getInstallationFees() {
        return installationFees;
    }

    public String getName() {
        return name;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPayNo() {
        return payNo;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getPlanName() {
        return planName;
    }

    public int getPlanType() {
        return planType;
    }

    public float getPrice() {
        return price;
    }

    public String getProvince() {
        return province;
    }

    public boolean getRenew() {
        return renew;
    }

    public int getStatus() {
        return status;
    }

    public int getTariffType() {
        return tariffType;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setCommunityAddress(String communityAddress) {
        this.communityAddress = communityAddress;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEquipmentDeposit(float equipmentDeposit) {
        this.equipmentDeposit = equipmentDeposit;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGiveTime(Long giveTime) {
        this.giveTime = giveTime;
    }

    public void setGiveTimeUnit(Long giveTimeUnit) {
        this.giveTimeUnit = giveTimeUnit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInstallationFees(float installationFees) {
        this.installationFees = installationFees;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTariffType(int tariffType) {
        this.tariffType = tariffType;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

}
