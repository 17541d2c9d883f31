/*
 * Holds the fields parsed from a push message's custom JSON: an id and userId, and the
 * businessType string that PushMessageHelper tests against its appointment types and passes on
 * with the id.
 */
package com.pridelix.broadband.partner.entity;

/**
 * Custom content of a push notification.
 */
public class PushCustomContentInfo {

    private long id;
    private long userId;
    private String businessType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
