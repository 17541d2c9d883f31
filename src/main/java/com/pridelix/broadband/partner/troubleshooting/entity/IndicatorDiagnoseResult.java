/*
 * Holds the outcome of one diagnostic indicator: the group it belongs to, the indicator key, its
 * log text and an integer result. The fields are public and also exposed through plain accessors.
 * It is Serializable and forms the element type of IndicatorDiagnoseTotalResult.detail.
 */
package com.pridelix.broadband.partner.troubleshooting.entity;

import java.io.Serializable;

/**
 * 单个检测项结果
 */
public class IndicatorDiagnoseResult implements Serializable {
    /** 一类检测 */
    public long groupId;
    /** 检测指标 */
    public String indicatorKey;
    /**  检测日志 */
    public String log;
    /** 检测结果 */
    public int result;

    public long getGroupId() {
        return this.groupId;
    }

    public String getIndicatorKey() {
        return this.indicatorKey;
    }

    public String getLog() {
        return this.log;
    }

    public int getResult() {
        return this.result;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setIndicatorKey(String indicatorKey) {
        this.indicatorKey = indicatorKey;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
