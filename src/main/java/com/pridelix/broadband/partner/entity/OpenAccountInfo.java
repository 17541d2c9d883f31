/*
 * Collects customer, address, plan, fee, ID document, invoice and display fields for one account
 * opening and carries them between Android components as a Parcelable. buildDataFromAppointment
 * fills most of them from an Appointment, and setters adjust the rest. writeToParcel and the
 * Parcel constructor must write and read the same sequence of values. writeLong and writeFloat
 * take primitives, so nullable Long and Float fields cross the Parcel as -1 or 0.0, and the nested
 * InvoiceInfo goes through its own Parcelable code.
 */
package com.pridelix.broadband.partner.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OpenAccountInfo implements Parcelable {

	/**
	 * id is a Long so that an absent id can be null. writeToParcel sends null as -1, and the
	 * Parcel constructor turns -1 back into null.
	 */
	private Long id;// appointment Id

	private String name;
	private String contact;
	private long communityId;
	private String detailedAddress;
	private long planId;
	private int whetherTrial = 0; // 是否使用试用功能

	// 套餐详细信息
	private String planName;
	/**
	 * Both fees are nullable Float values. getInstallationFees and getDeposit report null as 0.0,
	 * and writeToParcel goes through those getters.
	 */
	private Float installationFees;
	private Float deposit;
	// 证件信息
	private String idcardPic1 = "";
	private String idcardPic2 = "";
	private String userPic = "";
	private int credentialType;
	private String idcard;
	/**
	 * buyNum starts at 1 rather than 0, so an object never filled in still holds 1.
	 */
	private int buyNum = 1;
	private Long partnerAccountId;
	private int needInvoice; // 是否需要发票
	private InvoiceInfo attachInvoiceInfo; // 发票

	// 显示字段
	private String communityText; // 小区+地址
	private String planText; // 套餐信息
	private String timeLimitText; // 时长信息
	private String priceText; // 套餐价格信息
	private String localFrontPhotoPath; // 本地正面照片路径
	private String localBackPhotoPath; // 本地反面照片路径
	private String localUserPhotoPath; // 本地自拍路径
	private int isTrialSupported; // 是否支持试用
	private String protocolNumber; // 进件编码
	private String account; //账号
	private int trialDay;
	/**
	 * payMoney and totalPrice are not written by writeToParcel, so an instance rebuilt from a
	 * Parcel holds 0 for both whatever the sender had.
	 */
	private int payMoney;
	private long planTariffId; //计费ID
	
	
	private float totalPrice;
	

	public OpenAccountInfo() {
	}

	/**
	 * Each read consumes the next value in the Parcel, so reading out of the order used by
	 * writeToParcel would shift every later field.
	 */
	public OpenAccountInfo(Parcel in) {
		long tempId = in.readLong();
		if (tempId == -1) {
			this.id = null;
		} else {
			this.id = tempId;
		}
		this.name = in.readString();
		this.contact = in.readString();
		this.communityId = in.readLong();
		this.detailedAddress = in.readString();
		this.planId = in.readLong();
		this.planTariffId = in.readLong();
 		// idcard is read here and again near the end, matching its two writes. The later read sets
 		// the field last and carries the same value.
 		this.idcard = in.readString();
		this.idcardPic1 = in.readString();
		this.idcardPic2 = in.readString();
		this.userPic = in.readString();
		long tempPartnerAccountId = in.readLong();
		if (tempPartnerAccountId == -1) {
			this.partnerAccountId = null;
		} else {
			this.partnerAccountId = tempPartnerAccountId;
		}
		this.whetherTrial = in.readInt();
		this.needInvoice = in.readInt();
		// readParcelable uses InvoiceInfo's class loader to locate its CREATOR. A null invoice
		// written by writeParcelable reads back as null.
		this.attachInvoiceInfo = in.readParcelable(InvoiceInfo.class
				.getClassLoader());
		this.communityText = in.readString();
		this.planText = in.readString();
		this.planName = in.readString(); 
		this.priceText = in.readString();
		this.localFrontPhotoPath = in.readString();
		this.localBackPhotoPath = in.readString();
		this.localUserPhotoPath = in.readString();
		this.isTrialSupported = in.readInt();
		this.trialDay = in.readInt();
		this.timeLimitText = in.readString();
		
		// The fees were written through the getters, so a null before parceling arrives here as
		// 0.0 rather than null.
		this.deposit = in.readFloat();
		this.installationFees = in.readFloat();
		this.protocolNumber = in.readString();
		this.credentialType = in.readInt();
		this.idcard = in.readString();
		this.buyNum = in.readInt();
		this.account = in.readString();
	
	}

	/**
	 * 从预约中初始化开户基本信息
	 * 
	 * @param appointment
	 */
	public void buildDataFromAppointment(Appointment appointment){
		// Every assignment overwrites the current value. Fields not touched here keep what they
		// held: partnerAccountId, needInvoice, attachInvoiceInfo, the local photo paths,
		// priceText, timeLimitText, isTrialSupported, trialDay and totalPrice.
		this.id = appointment.getId();
		this.name = appointment.getName();
		this.contact = appointment.getContact();
		this.communityId = appointment.getCommunityId();
		this.detailedAddress = appointment.getDetailedAddress();
		this.planId = appointment.getPlanId();
		this.whetherTrial = appointment.getWhetherTrial();
		// Joins province, city, district, the optional community address and community with
		// dashes. For example "A", "B", "C", an empty address and "E" give "A-B-C-E", while
		// address "D" gives "A-B-C-D-E". TextUtils.isEmpty treats null like an empty string.
		this.communityText = appointment.getProvince() + "-" + appointment.getCity() + "-" + appointment.getDistrict() + (TextUtils.isEmpty(appointment.getCommunityAddress()) ? "" : "-" + appointment.getCommunityAddress()) + "-" + appointment.getCommunity();
		this.planText = appointment.getPlanName();
		this.planName = appointment.getPlanName();
		// Float.parseFloat throws NumberFormatException on non-numeric text and
		// NullPointerException on null. Either one stops the copy partway, with the fields above
		// already overwritten.
		this.deposit = Float.parseFloat(appointment.getEquipmentDeposit());
		this.installationFees = Float.parseFloat(appointment.getInstallationFees());
		this.idcardPic1 = appointment.getIdcardPic1();
		this.idcardPic2 = appointment.getIdcardPic2();
		this.userPic = appointment.getUserPic();
		this.payMoney = appointment.getPayMoney();
		this.protocolNumber = appointment.getProtocol(); //进件号
		this.credentialType = appointment.getCredentialType();
		this.idcard = appointment.getIdcard();
		this.planTariffId = appointment.getPlanTariffId();
		this.buyNum = appointment.getBuyNum();
		this.account = appointment.getAccount();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}


	public String getAccount() {
		return account;
	}

	public InvoiceInfo getAttachInvoiceInfo() {
		return attachInvoiceInfo;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public long getCommunityId() {
		return communityId;
	}

	public String getCommunityText() {
		return communityText;
	}

	public String getContact() {
		return contact;
	}

	public int getCredentialType() {
		return credentialType;
	}

	public Float getDeposit() {
		// Returning the stored Float as is would hand null to callers that unbox it, so null is
		// reported as 0.0f. A stored 12.5 comes back unchanged.
		return deposit != null ? deposit : 0.00f;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public Long getId() {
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

	public Float getInstallationFees() {
		return installationFees != null ? installationFees : 0.00f;
	}

	public int getIsTrialSupported() {
		return isTrialSupported;
	}

	public String getLocalBackPhotoPath() {
		return localBackPhotoPath;
	}

	public String getLocalFrontPhotoPath() {
		return localFrontPhotoPath;
	}

	public String getLocalUserPhotoPath() {
		return localUserPhotoPath;
	}

	public String getName() {
		return name;
	}

	public int getNeedInvoice() {
		return needInvoice;
	}

	public Long getPartnerAccountId() {
		return partnerAccountId;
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

	public String getPlanText() {
		return planText;
	}

	public String getPriceText() {
		return priceText;
	}

	public String getProtocolNumber() {
		return protocolNumber;
	}

	public String getTimeLimitText() {
		return timeLimitText;
	}


	/**
	 * @return the totalPrice
	 */
	public float getTotalPrice() {
		return totalPrice;
	}

	public int getTrialDay() {
		return trialDay;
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
	
	public void setAttachInvoiceInfo(InvoiceInfo attachInvoiceInfo) {
		this.attachInvoiceInfo = attachInvoiceInfo;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public void setCommunityText(String communityText) {
		this.communityText = communityText;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setCredentialType(int credentialType) {
		this.credentialType = credentialType;
	}

	public void setDeposit(Float deposit) {
		this.deposit = deposit;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public void setId(Long id) {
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

	public void setInstallationFees(Float installationFees) {
		this.installationFees = installationFees;
	}

	public void setIsTrialSupported(int isTrialSupported) {
		this.isTrialSupported = isTrialSupported;
	}

	public void setLocalBackPhotoPath(String localBackPhotoPath) {
		this.localBackPhotoPath = localBackPhotoPath;
	}

	public void setLocalFrontPhotoPath(String localFrontPhotoPath) {
		this.localFrontPhotoPath = localFrontPhotoPath;
	}

	public void setLocalUserPhotoPath(String localUserPhotoPath) {
		this.localUserPhotoPath = localUserPhotoPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedInvoice(int needInvoice) {
		this.needInvoice = needInvoice;
	}

	public void setPartnerAccountId(Long partnerAccountId) {
		this.partnerAccountId = partnerAccountId;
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

	public void setPlanText(String planText) {
		this.planText = planText;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public void setProtocolNumber(String protocolNumber) {
		this.protocolNumber = protocolNumber;
	}

	public void setTimeLimitText(String timeLimitText) {
		this.timeLimitText = timeLimitText;
	}

	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTrialDay(int trialDay) {
		this.trialDay = trialDay;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public void setWhetherTrial(int whetherTrial) {
		this.whetherTrial = whetherTrial;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// -1 stands for a null id and the Parcel constructor reverses this, so a real id of -1
		// would come back as null.
		if (this.id == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(this.id);
		}

		dest.writeString(this.name);
		dest.writeString(this.contact);
		dest.writeLong(this.communityId);
		dest.writeString(this.detailedAddress);
		dest.writeLong(this.planId);
		dest.writeLong(this.planTariffId);
		dest.writeString(this.idcard);
		dest.writeString(this.idcardPic1);
		dest.writeString(this.idcardPic2);
		dest.writeString(this.userPic);
		if (this.partnerAccountId == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(this.partnerAccountId);
		}
		dest.writeInt(this.whetherTrial);
		dest.writeInt(this.needInvoice);
		// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which is passed on to
		// InvoiceInfo.writeToParcel; that method does not look at it. writeParcelable also records
		// the class name, so the reader can find the matching CREATOR.
		dest.writeParcelable(this.attachInvoiceInfo, 1);
		dest.writeString(this.communityText);
		dest.writeString(this.planText);
		dest.writeString(this.planName);
		dest.writeString(this.priceText);
		dest.writeString(this.localFrontPhotoPath);
		dest.writeString(this.localBackPhotoPath);
		dest.writeString(this.localUserPhotoPath);
		dest.writeInt(this.isTrialSupported);
		dest.writeInt(this.trialDay);
		dest.writeString(this.timeLimitText);
		
		// Writing through the getters avoids unboxing a null Float, which would throw. A null fee
		// goes out as 0.0.
		dest.writeFloat(this.getDeposit());
		dest.writeFloat(this.getInstallationFees());
		
		dest.writeString(this.protocolNumber);
		
		dest.writeInt(this.credentialType);
		dest.writeString(this.idcard);
		dest.writeInt(this.buyNum);
		dest.writeString(this.account);
		
	}

	/**
	 * The Android framework looks up this field by name to rebuild instances, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<OpenAccountInfo> CREATOR = new Parcelable.Creator<OpenAccountInfo>() {
		@Override
		public OpenAccountInfo createFromParcel(Parcel source) {
			return new OpenAccountInfo(source);
		}

		@Override
		public OpenAccountInfo[] newArray(int size) {
			return new OpenAccountInfo[size];
		}
	};
}
