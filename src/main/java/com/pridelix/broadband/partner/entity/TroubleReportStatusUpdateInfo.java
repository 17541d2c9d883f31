/*
 * Carries one status change for a trouble report: the report id, the new resolution, an optional
 * confirm time and the partner account making the change.
 */
package com.pridelix.broadband.partner.entity;

/**
 * Request body of TroubleStatusUpdateRequest. troubleResolution: 0 on-site at confirmTime,
 * 1 processing, 2 completed.
 */
public class TroubleReportStatusUpdateInfo {
    private long id;
    /**
     * Boxed, so it can stay null for resolutions other than 0.
     */
    private Long confirmTime;
    /**
     * Primitive, so an unset value is 0, which is the on-site case.
     */
    private int troubleResolution;
    private long partnerAccountId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(Long confirmTime) {
        this.confirmTime = confirmTime;
    }

    public int getTroubleResolution() {
        return troubleResolution;
    }

    public void setTroubleResolution(int troubleResolution) {
        this.troubleResolution = troubleResolution;
    }

    public long getPartnerAccountId() {
        return partnerAccountId;
    }

    public void setPartnerAccountId(long partnerAccountId) {
        this.partnerAccountId = partnerAccountId;
    }
}
