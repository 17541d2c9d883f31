/*
 * Collects the inputs for creating one order: partner account, optional appointment, broadband
 * user, plan and plan tariff, creation and effect type codes, and a quantity. Every field is a
 * plain accessor pair with no checks.
 */
package com.pridelix.broadband.partner.entity;

public class CreateOrderParams {

    private long partnerAccountId;

    /**
     * The only boxed id, so it can be left null, while the other ids are primitives and read 0
     * until set.
     */
    private Long appointmentId;
    private long broadbandUserId;

    private long planId;

    private int createType;

    private int effectType;

    private long planTariffId;

    /**
     * Defaults to 1, so a caller that never calls setBuyNum orders a single unit; the setter
     * accepts zero or negative values unchecked.
     */
    private int buyNum = 1;

    public Long getAppointmentId() {
        return appointmentId;
    }

    public long getBroadbandUserId() {
        return broadbandUserId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getCreateType() {
        return createType;
    }

    public int getEffectType() {
        return effectType;
    }

    public long getPartnerAccountId() {
        return partnerAccountId;
    }

    public long getPlanId() {
        return planId;
    }

    public long getPlanTariffId() {
        return planTariffId;
    }

    public void setAppointmentId(Long appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setBroadbandUserId(long broadbandUserId) {
        this.broadbandUserId = broadbandUserId;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public void setPartnerAccountId(long partnerAccountId) {
        this.partnerAccountId = partnerAccountId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setPlanTariffId(long planTariffId) {
        this.planTariffId = planTariffId;
    }
}
