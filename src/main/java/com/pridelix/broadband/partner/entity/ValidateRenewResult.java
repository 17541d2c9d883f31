/*
 * Answers a renewal check with an optional unpaid order id and a plan flag.
 */
package com.pridelix.broadband.partner.entity;

/**
 * unpaidOrder is the id of an unpaid order, or null when there is none.
 */
public class ValidateRenewResult {
    private Long unpaidOrder;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean planEnableStatus;

    public Long getUnpaidOrder() {
        return unpaidOrder;
    }

    public void setUnpaidOrder(Long unpaidOrder) {
        this.unpaidOrder = unpaidOrder;
    }

    public boolean getPlanEnableStatus() {
        return planEnableStatus;
    }

    public void setPlanEnableStatus(boolean planEnableStatus) {
        this.planEnableStatus = planEnableStatus;
    }
}
