/*
 * Holds one customer's installation appointment as a mutable record: customer identity and
 * contact, the address split into province, city, district, community and free text, the chosen
 * plan and price, the assigned partner account, timestamps, payment and evaluation state. Every
 * field has a plain getter and setter with no checks or derived values, so the object carries
 * whatever a caller last set. Boxed fields (Long, Integer, Double) stay null until set. Primitive
 * fields (int, double, boolean) start at 0, 0.0 or false and cannot show that they were never set.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 客户装机预约详情信息
 * 
 */
public class CustomerAppointmentDetailInfo {
    /**
     * Fixed codes for the kind of appointment. Only 0, 1 and 3 are defined here, and nothing in
     * this class compares them with the type or appointmentType fields, so callers decide which
     * field they apply to.
     */
    public static final int APPOINT_TYPE_NEWLYINSTALLED = 0;
    public static final int APPOINT_TYPE_RENEW = 1;
    public static final int APPOINT_TYPE_MIGRATION = 3;
    
    /**
     * Value of hasPay that marks a paid appointment. hasPay is a primitive int that starts at 0,
     * so a freshly built object never equals this code until setHasPay(1) is called.
     */
    public static final int APPOINT_HAS_PAY = 1;//已支付

    private String account;
    private String timeLimit;
    private String planName;
    private String city;
    private String province;
    private String detailedAddress;
    private String community;
    /**
     * Timestamps here are boxed Long, so null means "not recorded". A caller unboxing
     * completeTime, confirmTime, createTime or assignTime into a long must check for null first or
     * get a NullPointerException.
     */
    private Long completeTime;
    private String contact;
    private Long confirmTime;
    
    /**
     * type and appointmentType are two separate nullable Integer fields, each with its own
     * accessor pair; setting one never changes the other.
     */
    private Integer type;
    
    /**
     * Primitive flag that starts as false. Its getter is named isHasEstimated, so bean-style tools
     * that derive names from accessors see the property as hasEstimated.
     */
    private boolean hasEstimated;
    

    private String assignDetail;
    /**
     * price is a nullable Double, while payExpense below is a primitive double. An unset
     * payExpense reads as 0.0 and looks the same as a real zero charge.
     */
    private Double price;
    private Integer status;
    private String communityAddress;
    private String partnerAccount;
    private String partnerAccountContact;
    private String partnerAccountName;
    private String estimateContent;
    private Long createTime;
    private Long assignTime;
    private String password;
    private String district;

    private String assignName;
    private String protocol;

    /**
     * Kept as an int rather than a boolean. Any nonzero meaning is set by the caller, and a new
     * object reads 0.
     */
    private int isTimeOut;
    private String idcard;
    private String name;
    /**
     * Compare against APPOINT_HAS_PAY (1) to test for payment, for example hasPay ==
     * APPOINT_HAS_PAY.
     */
    private int hasPay;
    
    private Integer appointmentType;
    private Integer satisfaction;
    
    private double payExpense;

	private String migrationCompleteAddress;
    
    public String getAccount() {
        return account;
    }
    public Integer getAppointmentType() {
        return appointmentType;
    }
    public String getAssignDetail() {
        return assignDetail;
    }
    public String getAssignName() {
        return assignName;
    }
    public Long getAssignTime() {
        return assignTime;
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
    public Long getCompleteTime() {
        return completeTime;
    }
    public Long getConfirmTime() {
        return confirmTime;
    }
    public String getContact() {
        return contact;
    }
    public Long getCreateTime() {
        return createTime;
    }
    public String getDetailedAddress() {
        return detailedAddress;
    }
    public String getDistrict() {
        return district;
    }
    public String getEstimateContent() {
        return estimateContent;
    }
    public int getHasPay() {
        return hasPay;
    }
    public String getIdcard() {
        return idcard;
    }
    public int getIsTimeOut() {
        return isTimeOut;
    }
    
    
    public String getMigrationCompleteAddress() {
		return migrationCompleteAddress;
	}
	public String getName() {
        return name;
    }
    public String getPartnerAccount() {
        return partnerAccount;
    }
    public String getPartnerAccountContact() {
        return partnerAccountContact;
    }
    public String getPartnerAccountName() {
        return partnerAccountName;
    }
    public String getPassword() {
        return password;
    }
    public double getPayExpense() {
        return payExpense;
    }
    public String getPlanName() {
        return planName;
    }
    public Double getPrice() {
        return price;
    }
    public String getProtocol() {
        return protocol;
    }
    public String getProvince() {
        return province;
    }
    public Integer getSatisfaction() {
        return satisfaction;
    }
    public Integer getStatus() {
        return status;
    }
    public String getTimeLimit() {
        return timeLimit;
    }
    public Integer getType() {
        return type;
    }
    public boolean isHasEstimated() {
        return hasEstimated;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setAppointmentType(Integer appointmentType) {
        this.appointmentType = appointmentType;
    }
    public void setAssignDetail(String assignDetail) {
        this.assignDetail = assignDetail;
    }
    public void setAssignName(String assignName) {
        this.assignName = assignName;
    }
    public void setAssignTime(Long assignTime) {
        this.assignTime = assignTime;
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
    public void setCompleteTime(Long completeTime) {
        this.completeTime = completeTime;
    }
    public void setConfirmTime(Long confirmTime) {
        this.confirmTime = confirmTime;
    }
    public void setContact(String contact) {
        this.contact = contact;
    }
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }
    public void setDistrict(String district) {
        this.district = district;
    }
    public void setEstimateContent(String estimateContent) {
        this.estimateContent = estimateContent;
    }
    public void setHasEstimated(boolean hasEstimated) {
        this.hasEstimated = hasEstimated;
    }
    public void setHasPay(int hasPay) {
        this.hasPay = hasPay;
    }
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
    public void setIsTimeOut(int isTimeOut) {
        this.isTimeOut = isTimeOut;
    }
   
   public void setMigrationCompleteAddress(String migrationCompleteAddress) {
		this.migrationCompleteAddress = migrationCompleteAddress;
	}
	public void setName(String name) {
        this.name = name;
    }
    public void setPartnerAccount(String partnerAccount) {
        this.partnerAccount = partnerAccount;
    }
    public void setPartnerAccountContact(String partnerAccountContact) {
        this.partnerAccountContact = partnerAccountContact;
    }
    public void setPartnerAccountName(String partnerAccountName) {
        this.partnerAccountName = partnerAccountName;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPayExpense(double payExpense) {
        this.payExpense = payExpense;
    }
    public void setPlanName(String planName) {
        this.planName = planName;
    }
    public void setPrice(Double price) {
        this.price = price;
    }
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    public void setSatisfaction(Integer satisfaction) {
        this.satisfaction = satisfaction;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }
    public void setType(Integer type) {
        this.type = type;
    }
   
}
