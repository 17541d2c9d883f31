/*
 * Holds home-screen appointment counts together with a list of month labels and a data string,
 * with plain accessors.
 */
package com.pridelix.broadband.partner.entity;

import java.util.List;

public class IndexInfo {
    private int appointmentWHCount;
    private List<String> month;
    /**
     * dataList is a single String, not a list, while month is a List<String>. Both stay null until
     * set, so callers must check before iterating or parsing.
     */
    private String dataList;
    private int appointmentWCCount;

    public int getAppointmentWCCount() {
        return appointmentWCCount;
    }

    public int getAppointmentWHCount() {
        return appointmentWHCount;
    }

    public String getDataList() {
        return dataList;
    }

    public List<String> getMonth() {
        return month;
    }

    public void setAppointmentWCCount(int appointmentWCCount) {
        this.appointmentWCCount = appointmentWCCount;
    }

    public void setAppointmentWHCount(int appointmentWHCount) {
        this.appointmentWHCount = appointmentWHCount;
    }

    public void setDataList(String dataList) {
        this.dataList = dataList;
    }

    public void setMonth(List<String> month) {
        this.month = month;
    }

}
