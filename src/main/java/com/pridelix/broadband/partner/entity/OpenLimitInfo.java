/*
 * Holds credit-limit figures for opening accounts. amount and outstanding are nullable Double
 * values, while available, total and agencyType are ints that default to 0. The getters return
 * fields as stored, so callers must allow for null from the two Doubles.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 开户授信信息
 * 
 */
public class OpenLimitInfo {

	/**
	 * 授信总额度
	 */
	private Double amount;
	/**
	 * 已用额度
	 */
	private Double outstanding;
	/**
	 * 可用额度
	 */
	private int available;
	/**
	 * 总开户数
	 */
	private int total;
	/**
	 * 用户类型标识:1-代理商;2-加盟商;
	 */
	private int agencyType;

	public int getAgencyType() {
		return agencyType;
	}

	public Double getAmount() {
		return amount;
	}

	public int getAvailable() {
		return available;
	}

	public Double getOutstanding() {
		return outstanding;
	}

	public int getTotal() {
		return total;
	}

	public void setAgencyType(int agencyType) {
		this.agencyType = agencyType;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public void setOutstanding(Double outstanding) {
		this.outstanding = outstanding;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
