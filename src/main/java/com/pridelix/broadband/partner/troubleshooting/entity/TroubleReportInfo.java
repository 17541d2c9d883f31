/*
 * Collects the data of one trouble report: the broadband user, the diagnosis log as an
 * IndicatorDiagnoseTotalResult, picture strings, supplementary text, the repair man, a time, the
 * selected trouble ids and one trouble type id. The user and repair man ids are boxed Longs and
 * may be null, while time and troubleTypeId are primitives that default to 0. It holds data only,
 * with public fields and plain accessors.
 */
package com.pridelix.broadband.partner.troubleshooting.entity;

import java.util.List;

public class TroubleReportInfo {
    /** 宽带用户id */
    public Long broadbandUserId;
    /**  检测日志 */
    public IndicatorDiagnoseTotalResult log;
    /**  故障图片 */
    public List<String> pictures;
    /**  补充描述 */
    public String supplement;
    /**  维修人员id */
    public Long repairManId;
    /**  时间 */
    public long time;
    /**  故障问题ids */
    public List<Long> troubleList;
    /**  故障类型 */
    public long troubleTypeId;

    public Long getBroadbandUserId() {
        return this.broadbandUserId;
    }

    /**
     * Carries the whole diagnosis, including its per-indicator detail list, inside the report.
     */
    public IndicatorDiagnoseTotalResult getLog() {
        return this.log;
    }

    public List<String> getPictures() {
        return this.pictures;
    }

    public Long getRepairManId() {
        return this.repairManId;
    }

    public String getSupplement() {
        return this.supplement;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Several trouble ids can be listed here, while troubleTypeId below holds a single type.
     */
    public List<Long> getTroubleList() {
        return this.troubleList;
    }

    public long getTroubleTypeId() {
        return this.troubleTypeId;
    }

    public void setBroadbandUserId(Long broadbandUserId) {
        this.broadbandUserId = broadbandUserId;
    }

    public void setLog(IndicatorDiagnoseTotalResult log) {
        this.log = log;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setRepairManId(Long repairManId) {
        this.repairManId = repairManId;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTroubleList(List<Long> troubleList) {
        this.troubleList = troubleList;
    }

    public void setTroubleTypeId(long troubleTypeId) {
        this.troubleTypeId = troubleTypeId;
    }
}
