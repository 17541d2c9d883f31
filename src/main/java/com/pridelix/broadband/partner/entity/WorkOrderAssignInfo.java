/*
 * Describes one work order assigned to a partner: its type and status, its time, the user it
 * serves, the partner account handling it and a linked trouble report id.
 */
package com.pridelix.broadband.partner.entity;

/**
 * One assigned work order. appointmentType: 0 new, 1 renew, 2 trouble, 3 migration; status: 1, 0
 * or -1.
 */
public class WorkOrderAssignInfo {
    private long id;
    /**
     * Primitive, so an unset value reads 0, the same as a new installation.
     */
    private int appointmentType;
    /**
     * Boxed, so null is a distinct fourth state beside 1, 0 and -1; comparing it with == against
     * an int unboxes it and throws on null.
     */
    private Integer status;
    /**
     * Boxed, so a work order may have no time at all.
     */
    private Long time;
    private String userName;
    private String userAddress;
    private String userContact;
    private String userAccount;
    private String partnerAccountName;
    private String partnerAccountContact;
    /**
     * Primitive, so it reads 0 when no trouble report id was set.
     */
    private long troubleReportId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserContact() {
        return userContact;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPartnerAccountName() {
        return partnerAccountName;
    }

    public void setPartnerAccountName(String partnerAccountName) {
        this.partnerAccountName = partnerAccountName;
    }

    public String getPartnerAccountContact() {
        return partnerAccountContact;
    }

    public void setPartnerAccountContact(String partnerAccountContact) {
        this.partnerAccountContact = partnerAccountContact;
    }

    public long getTroubleReportId() {
        return troubleReportId;
    }

    public void setTroubleReportId(long troubleReportId) {
        this.troubleReportId = troubleReportId;
    }
}
