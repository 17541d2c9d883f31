/*
 * Groups the per-indicator results of one diagnosis into a list with an integer overall conclusion
 * and a long time value. It is the type TroubleReportInfo uses for its log field. Its fields are
 * public and mirrored by plain accessors, and no validation or copying is done.
 */
package com.pridelix.broadband.partner.troubleshooting.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一条问题对应的检测结果
 */
public class IndicatorDiagnoseTotalResult implements Serializable {
    /**
     * 详细测量数据
     */
    public List<IndicatorDiagnoseResult> detail;
    /** 总体结论 */
    public int overallConclusion;
    /**
     * 时间
     */
    public long time;

    public List<IndicatorDiagnoseResult> getDetail() {
        return this.detail;
    }

    public int getOverallConclusion() {
        return this.overallConclusion;
    }

    public long getTime() {
        return this.time;
    }

    public void setDetail(List<IndicatorDiagnoseResult> detail) {
        this.detail = detail;
    }

    public void setOverallConclusion(int overallConclusion) {
        this.overallConclusion = overallConclusion;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
