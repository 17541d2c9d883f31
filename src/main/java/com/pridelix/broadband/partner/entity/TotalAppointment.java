/*
 * Holds an appointment list with three counts (all, confirmed, cancelled); getCountOfType picks
 * one of them by a numeric type.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class TotalAppointment {
    private int appointmentCount; // 预约单数量
    private int confirmCount; // 已确认的预约单数量
    private int cancelCount; // 取消的预约单数量
    private List<Appointment> appointmentList;

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public List<Appointment> getAppointmentList() {
        return appointmentList;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public int getConfirmCount() {
        return confirmCount;
    }

    /**
     * Type 0 selects the overall count, 1 confirmed and -1 cancelled; any other type returns 0, so
     * getCountOfType(2) gives 0 whatever the fields hold. These codes line up with OrderType's
     * STATUS_PENDING, STATUS_SUCCESS and STATUS_CANCEL values but are written here as literals.
     */
    public int getCountOfType(int type) {
        int total = 0;
        switch (type) {
            case 0:
                total = appointmentCount;
                break;
            case 1:// 已确认；
                total = confirmCount;
                break;
            case -1:// 取消；
                total = cancelCount;
                break;
        }
        return total;
    }

    public void setAppointmentCount(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setAppointmentList(List<Appointment> appointmentList) {
        this.appointmentList = appointmentList;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public void setConfirmCount(int confirmCount) {
        this.confirmCount = confirmCount;
    }
}
