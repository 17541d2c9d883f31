/*
 * Carries one appointment record between app components as an Android Parcelable, with plain
 * getters and setters and one address formatter. The private Parcel constructor and writeToParcel
 * must handle the fields in exactly the same order and with the same read and write types, because
 * a Parcel holds values by position, not by name. The two fee getters return "0" when the field is
 * null. The parcel carries the raw field, so a null survives a round trip. CREATOR is the entry
 * point the platform uses to rebuild instances from a Parcel.
 */
package com.pridelix.broadband.partner.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Appointment record that can be passed in a Parcel. Every field goes through writeToParcel.
 */
public class Appointment implements Parcelable {

    /**
     * Values for the appointment kind: new install, renewal, trouble and migration. The class
     * stores them as plain ints and never checks the range.
     */
    public static final int TYPE_NEWLY_INSTALLED = 0;
    public static final int TYPE_RENEW = 1;
    public static final int TYPE_TROUBLE = 2;
    public static final int TYPE_MIGRATION = 3;

    /**
     * Progress states, from cancelled (-1) through unconfirmed and in process to complete. Nothing
     * here validates them, so any int can be stored.
     */
    public static final int STATUS_CANCEL = -1;
    public static final int STATUS_UNCONFIRM = 0;
    public static final int STATUS_PROCESS = 1;
    public static final int STATUS_COMPLETE = 2;

    /**
     * Values for troubleResolveMethod: on-site service, off-site maintenance and completed.
     */
    public static final int RESOLUTION_ON_SITE_SERVICE = 0;
    public static final int RESOLUTION_OFF_SITE_MAINTAIN = 1;
    public static final int RESOLUTION_COMPLETED = 2;

    /**
     * Each field below is written as a long, a String or an int in writeToParcel. Changing a
     * field's type means changing both the matching read call and the matching write call.
     */
    private long id;
    private String account;
    private String name;
    private String contact;
    private String province;
    private String city;
    private String district;
    private String communityAddress;
    private String community;
    /**
     * 详细地址
     */
    private String detailedAddress;
    // 套餐名
    private String planName;
    // 创建时间、确认安装时间和完成时间
    private long createTime;
    /**
     * Like createTime, these are longs that default to 0 until they are set or read from a Parcel.
     */
    private long confirmTime;
    private long completeTime;

    private String cancelReason;
    private long planId;
    private long communityId;
    // 预约类型
    private int type;
    // 最迟完成期限限制
    private int timeLimit;
    // 地区id
    private long areaId;
    // 关联的订单id
    private long orderId = -1;
    // 满意度
    private int satisfaction;

    /**
     * appointmentType is stored and parcelled separately from type. Neither setter updates the
     * other field.
     */
    private int appointmentType;
    private int whetherTrial;
    private long broadbandUserId;
    private long troubleReportId;
    /**
     * 故障处理方式，见 RESOLUTION_* 常量
     */
    private int troubleResolveMethod;

    /**
     * payMoney is an int, while the deposit and installation fee below are kept as Strings.
     */
    private int payMoney;
    // 设备押金
    private String equipmentDeposit;
    // 安装费用
    private String installationFees;
    // 身份证正面图片
    private String idcardPic1;
    private String idcardPic2;
    private String userPic;
    // 协议
    private String protocol;
    /**
     * 证件类型
     */
    private int credentialType;
    /**
     * 证件号
     */
    private String idcard;
    /**
     * 所属套餐的运营资费id
     */
    private long planTariffId;

    private int buyNum;

    /**
     * 搬迁后小区地址
     */
    private String migrationCompleteAddress;

    /**
     * Leaves orderId at -1, every other numeric field at 0 and every String at null until the
     * setters run.
     */
    public Appointment() {
    }

    /**
     * Joins province, city, district, communityAddress, community and detailedAddress with no
     * separators. Only communityAddress is guarded: null or "" becomes "". A null in any other
     * part shows up as the text "null" through Java string concatenation. For example, province
     * "A", city "B", district "C", an empty communityAddress, community "D" and detailedAddress
     * "E" give "ABCDE".
     */
    public String formatFullAddressInfo() {
        return province + city + district + (TextUtils.isEmpty(communityAddress) ? "" : communityAddress) + community
                + detailedAddress;
    }

    /**
     * Rebuilds an object from a Parcel written by writeToParcel. Each read must match the write at
     * the same position in both type and order; otherwise every later field shifts and gets a
     * wrong value or the read fails. orderId is overwritten here, so its -1 default holds only for
     * the no-arg constructor.
     */
    private Appointment(Parcel source) {
        this.id = source.readLong();
        this.account = source.readString();
        this.name = source.readString();
        this.contact = source.readString();
        this.province = source.readString();
        this.city = source.readString();
        this.district = source.readString();
        this.communityAddress = source.readString();
        this.community = source.readString();
        this.detailedAddress = source.readString();
        this.planName = source.readString();
        this.createTime = source.readLong();
        this.confirmTime = source.readLong();
        this.completeTime = source.readLong();
        this.cancelReason = source.readString();
        this.planId = source.readLong();
        this.communityId = source.readLong();
        this.type = source.readInt();
        this.timeLimit = source.readInt();
        this.areaId = source.readLong();
        this.orderId = source.readLong();
        this.satisfaction = source.readInt();
        this.appointmentType = source.readInt();
        this.whetherTrial = source.readInt();
        this.broadbandUserId = source.readLong();
        this.troubleReportId = source.readLong();
        this.troubleResolveMethod = source.readInt();
        this.payMoney = source.readInt();
        this.equipmentDeposit = source.readString();
        this.installationFees = source.readString();
        this.idcardPic1 = source.readString();
        this.idcardPic2 = source.readString();
        this.userPic = source.readString();
        this.protocol = source.readString();
        this.credentialType = source.readInt();
        this.idcard = source.readString();
        this.planTariffId = source.readLong();
        this.buyNum = source.readInt();
        // migrationCompleteAddress is the last value. A new field must be added at the same
        // position here and in writeToParcel.
        this.migrationCompleteAddress = source.readString();
    }

    public String getAccount() {
        return account;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getBroadbandUserId() {
        return broadbandUserId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getCancelReason() {
        return cancelReason;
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

    public long getCompleteTime() {
        return completeTime;
    }

    public long getConfirmTime() {
        return confirmTime;
    }

    public String getContact() {
        return contact;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCredentialType() {
        return credentialType;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Returns "0" in place of a null deposit, so callers never see null here. The field itself
     * stays null and is parcelled as null.
     */
    public String getEquipmentDeposit() {
        if (equipmentDeposit != null) {
            return equipmentDeposit;
        } else {
            return "0";
        }
    }

    public long getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIdcardPic1() {
        return idcardPic1;
    }

    public String getIdcardPic2() {
        return idcardPic2;
    }

    /**
     * Same null-to-"0" fallback as getEquipmentDeposit. An empty string is returned unchanged.
     */
    public String getInstallationFees() {
        if (installationFees != null) {
            return installationFees;
        } else {
            return "0";
        }
    }

    public String getMigrationCompleteAddress() {
        return migrationCompleteAddress;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns -1 for an instance built by the no-arg constructor when setOrderId was never called.
     */
    public long getOrderId() {
        return orderId;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public long getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public long getPlanTariffId() {
        return planTariffId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProvince() {
        return province;
    }

    public int getSatisfaction() {
        return satisfaction;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public long getTroubleReportId() {
        return troubleReportId;
    }

    public int getTroubleResolveMethod() {
        return troubleResolveMethod;
    }

    public int getType() {
        return type;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getWhetherTrial() {
        return whetherTrial;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setBroadbandUserId(long broadbandUserId) {
        this.broadbandUserId = broadbandUserId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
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

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setConfirmTime(long confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEquipmentDeposit(String equipmentDeposit) {
        this.equipmentDeposit = equipmentDeposit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIdcardPic1(String idcardPic1) {
        this.idcardPic1 = idcardPic1;
    }

    public void setIdcardPic2(String idcardPic2) {
        this.idcardPic2 = idcardPic2;
    }

    public void setInstallationFees(String installationFees) {
        this.installationFees = installationFees;
    }

    public void setMigrationCompleteAddress(String migrationCompleteAddress) {
        this.migrationCompleteAddress = migrationCompleteAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanTariffId(long planTariffId) {
        this.planTariffId = planTariffId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSatisfaction(int satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTroubleReportId(long troubleReportId) {
        this.troubleReportId = troubleReportId;
    }

    public void setTroubleResolveMethod(int troubleResolveMethod) {
        this.troubleResolveMethod = troubleResolveMethod;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setWhetherTrial(int whetherTrial) {
        this.whetherTrial = whetherTrial;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes the fields in the same sequence the Parcel constructor reads them.
     * Strings go through writeString, which keeps null values as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.account);
        dest.writeString(this.name);
        dest.writeString(this.contact);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.communityAddress);
        dest.writeString(this.community);
        dest.writeString(this.detailedAddress);
        dest.writeString(this.planName);
        dest.writeLong(this.createTime);
        dest.writeLong(this.confirmTime);
        dest.writeLong(this.completeTime);
        dest.writeString(this.cancelReason);
        dest.writeLong(this.planId);
        dest.writeLong(this.communityId);
        dest.writeInt(this.type);
        dest.writeInt(this.timeLimit);
        dest.writeLong(this.areaId);
        dest.writeLong(this.orderId);
        dest.writeInt(this.satisfaction);
        dest.writeInt(this.appointmentType);
        dest.writeInt(this.whetherTrial);
        dest.writeLong(this.broadbandUserId);
        dest.writeLong(this.troubleReportId);
        dest.writeInt(this.troubleResolveMethod);
        dest.writeInt(this.payMoney);
        dest.writeString(this.equipmentDeposit);
        dest.writeString(this.installationFees);
        dest.writeString(this.idcardPic1);
        dest.writeString(this.idcardPic2);
        dest.writeString(this.userPic);
        dest.writeString(this.protocol);
        dest.writeInt(this.credentialType);
        dest.writeString(this.idcard);
        dest.writeLong(this.planTariffId);
        dest.writeInt(this.buyNum);
        dest.writeString(this.migrationCompleteAddress);
    }

    /**
     * The platform looks this field up by its exact name, CREATOR. It must stay public static
     * final for Appointment to be read back from a Parcel.
     */
    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        public Appointment createFromParcel(Parcel source) {
            return new Appointment(source);
        }

        // Returns an array of the given size filled with nulls, for when the platform reads arrays
        // of appointments.
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
}
