/*
 * Carries one appointment's status change: the appointment id, an int status code, a cancel reason
 * and a confirm time. Each is set and read through a plain accessor pair with no checks.
 */
package com.pridelix.broadband.partner.entity;

public class AppointmentStatusUpdateInfo {
    private long appointmentId;
    private int status;
    /**
     * Stays null until set, while the three primitive fields read 0 until set.
     */
    private String cancelReason;
    private long confirmTime;

    public long getAppointmentId() {
        return appointmentId;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public long getConfirmTime() {
        return confirmTime;
    }

    public int getStatus() {
        return status;
    }

    public void setAppointmentId(long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setConfirmTime(long confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
