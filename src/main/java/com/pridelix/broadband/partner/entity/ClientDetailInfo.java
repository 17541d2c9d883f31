/*
 * Serializable record of one broadband user. It holds identity and credentials, an address split
 * into province, city, district, community and street parts, the current plan with its validity
 * window, an expiry category, account and online status codes, and a contact. ExpireType names the
 * three values expireType takes, and formatFullAddressInfo joins the address parts into one
 * string.
 */
package com.pridelix.broadband.partner.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ClientDetailInfo implements Serializable {

    /**
     * Constants for expireType. Because that field is a primitive int, an instance that never had
     * it set already carries ALMOST_RUNOUT (0).
     */
    public static class ExpireType {
        /**
         * 已经到期
         */
        public static final int HAVED_RUNOUT = -1;
        /**
         * 即将到期(默认值)
         */
        public static final int ALMOST_RUNOUT = 0;
        /**
         * 正常
         */
        public static final int NORMAL = 1;
    }

    private long userId;
    private String name;
    private String account;
    private String broadbandPwd;
    private String province;
    private String city;
    private String district;
    private String community;
    private String communityAddress;
    /**
     * The Long fields declared below, planId, effectiveTime and expireTime, stay null until set,
     * while the int status fields default to 0.
     */
    private String address;
    /**
     * 套餐名称
     */
    private String planName;
    /**
     * 套餐id
     */
    private Long planId;
    /**
     * 生效时间
     */
    private Long effectiveTime;
    /**
     * 到期时间
     */
    private Long expireTime;
    /**
     * 0：即将到期，1：正常，-1：已到期
     */
    private int expireType;
    /**
     * 在网状态
     */
    private int accountStatus;
    /**
     * 实时在线状态
     */
    private int onlineStatus;
    /**
     * Primitive, so it reads 0 until set.
     */
    private long communityId;
    /**
     * 用户联系方式
     */
    private String contact;

    /**
     * Concatenates province, city, district, communityAddress, community and address with no
     * separators. Only communityAddress is guarded, turning null or empty into "". Any other null
     * part is written as the text null, via String.valueOf for province and StringBuilder.append
     * for the rest. Example: province P, city C, district D, communityAddress null, community M,
     * address 12 gives PCDM12; with city also null it gives PnullDM12.
     */
    public String formatFullAddressInfo() {
        return new StringBuilder(String.valueOf(province)).append(city).append(district)
                .append(TextUtils.isEmpty(communityAddress) ? "" : communityAddress)
                .append(community)
                .append(address).toString();
    }

    public String getAccount() {
        return account;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getBroadbandPwd() {
        return broadbandPwd;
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

    public long getCommunityId() {
        return communityId;
    }

    public String getContact() {
        return contact;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * May return null, and unboxing it into a long without a check throws NullPointerException.
     */
    public Long getEffectiveTime() {
        return effectiveTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public int getExpireType() {
        return expireType;
    }

    public String getName() {
        return name;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public Long getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getProvince() {
        return province;
    }

    public long getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBroadbandPwd(String broadbandPwd) {
        this.broadbandPwd = broadbandPwd;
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

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEffectiveTime(Long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Accepts any int; only HAVED_RUNOUT, ALMOST_RUNOUT and NORMAL have names in ExpireType.
     */
    public void setExpireType(int expireType) {
        this.expireType = expireType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Lists userId through communityId but leaves out broadbandPwd, contact, accountStatus and
     * onlineStatus.
     */
    @Override
    public String toString() {
        return "ClientDetailInfo [userId=" + userId + ", name=" + name
                + ", account=" + account + ", province=" + province + ", city="
                + city + ", district=" + district + ", community=" + community
                + ", communityAddress=" + communityAddress + ", address="
                + address + ", planName=" + planName + ", planId=" + planId
                + ", effectiveTime=" + effectiveTime + ", expireTime="
                + expireTime + ", expireType=" + expireType + ", communityId="
                + communityId + "]";
    }
}
