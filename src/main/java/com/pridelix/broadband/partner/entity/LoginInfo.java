/*
 * Stores a logged-in user's id, account, name and integer role codes as a mutable bean. Callers
 * fill it through setters and read back the raw codes, which this class never checks against their
 * documented ranges.
 */
package com.pridelix.broadband.partner.entity;

public class LoginInfo {
	/**
	 * The constants are compile-time values, so they are read as
	 * LoginInfo.AccountGenerationType.AUTO_BY_SYSTEM without any instance. generateAccountType's
	 * default of 1 equals AUTO_BY_SYSTEM.
	 */
	public class AccountGenerationType {
		// 用户账号生成方式
		public static final int AUTO_BY_SYSTEM = 1;
		public static final int BY_MANUAL = 2;
	}

	private long userId;
	private String account;

	/**
	 * 用户类型(1-系统超级管理员；2-系统客户经理；3-合作方；4-加盟商前台账户)
	 */
	private int type;

	/**
	 * 用户名称
	 */
	private String name;

	/**
	 * 账号生成方式：1-自动；2-手动；
	 */
	private int generateAccountType = 1;

	/**
	 * 用户属性:0普通用户 1代理商 2加盟商 3代理商总部 4加盟商总部
	 */
	private int agencyType;

	public String getAccount() {
		return account;
	}

	public int getAgencyType() {
		return agencyType;
	}

	public int getGenerateAccountType() {
		return generateAccountType;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAgencyType(int agencyType) {
		this.agencyType = agencyType;
	}

	public void setGenerateAccountType(int generateAccountType) {
		this.generateAccountType = generateAccountType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Only userId and type are printed, so name and account stay out of any text built from
		// this method.
		return "userId = " + userId + ", userType = " + type;
	}

}
