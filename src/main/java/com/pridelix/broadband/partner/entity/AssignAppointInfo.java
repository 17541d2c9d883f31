/*
 * Records an appointment assignment: the assigning user's id and name, the assignment time, and a
 * mobile number and user name, all as plain accessor pairs with no checks.
 */
package com.pridelix.broadband.partner.entity;

public class AssignAppointInfo {
    /**
     * Boxed Long, so an unset assignment time stays null, whereas assignUserId is a primitive and
     * reads 0 until set.
     */
    private Long assignTime;

    private long assignUserId;

    private String assignUserName;

    private String mobile;

    private String userName;

    public Long getAssignTime() {
        return assignTime;
    }

    public long getAssignUserId() {
        return assignUserId;
    }

    public String getAssignUserName() {
        return assignUserName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setAssignTime(Long assignTime) {
        this.assignTime = assignTime;
    }

    public void setAssignUserId(long assignUserId) {
        this.assignUserId = assignUserId;
    }

    public void setAssignUserName(String assignUserName) {
        this.assignUserName = assignUserName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
