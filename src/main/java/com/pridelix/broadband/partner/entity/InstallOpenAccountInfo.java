/*
 * Carries the details sent when an installation is completed and the account opened. These are the
 * appointment id, customer name, ID document type and number, and two document photos plus a
 * customer photo, all held as strings.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 完工信息bean
 * 
 */
public class InstallOpenAccountInfo {

    /**
     * Boxed Long, so it is null until set. Unboxing it without a check throws.
     */
    private Long appointmentId; // 预约id
    private String contact; // 客户名称
    /**
     * Primitive int type code that reads 0 when never set. This class does not define the meaning
     * of any code.
     */
    private int credentialType; // 证件类型
    private String idcard; // 证件号码
    private String idcardPic1;// 证件照片1
    private String idcardPic2;// 证件照片2
    private String userPic; // 用户照片

    public Long getAppointmentId() {
        return appointmentId;
    }

    public String getContact() {
        return contact;
    }

    public int getCredentialType() {
        return credentialType;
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

    public String getUserPic() {
        return userPic;
    }

    public void setAppointmentId(Long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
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

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
