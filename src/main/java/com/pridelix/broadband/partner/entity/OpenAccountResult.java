/*
 * Carries an appointment id, an order id and an agency type code as plain mutable fields with
 * accessors and no checks. Both ids are primitives, so they read 0 until set.
 */
package com.pridelix.broadband.partner.entity;

public class OpenAccountResult {

	private long appointmentId;
	private long orderId;
	/**用户类型:1-代理商;2-加盟商*/
	private int agencyType;

	/**
	 * @return the agencyType
	 */
	public int getAgencyType() {
		return agencyType;
	}

	public long getAppointmentId() {
		return appointmentId;
	}

	public long getOrderId() {
		return orderId;
	}

	/**
	 * @param agencyType the agencyType to set
	 */
	public void setAgencyType(int agencyType) {
		this.agencyType = agencyType;
	}

	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

}
