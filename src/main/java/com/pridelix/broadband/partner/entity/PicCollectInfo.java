/*
 * Serializable holder for a collect id, credential number, user name, purpose type code and
 * business id, with plain accessors and no checks.
 */
package com.pridelix.broadband.partner.entity;

import java.io.Serializable;

public class PicCollectInfo implements Serializable {
    private String collectId;
    private String credentialNum;
    private String userName;
    private int purposeType;
    /**
     * Boxed, so it stays null until set, while purposeType defaults to 0.
     */
    private Long businessId;

    public Long getBusinessId() {
        return businessId;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getCredentialNum() {
        return credentialNum;
    }

    public int getPurposeType() {
        return purposeType;
    }

    public String getUserName() {
        return userName;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public void setCredentialNum(String credentialNum) {
        this.credentialNum = credentialNum;
    }

    public void setPurposeType(int purposeType) {
        this.purposeType = purposeType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
