/*
 * Describes one order through plan, price, duration, payment time, status and payment-method
 * fields in a mutable bean. The second constructor fills only planName, renew, type, timeLimit,
 * price and payTime and leaves the rest at their defaults. Nothing checks the integer codes
 * against their documented values.
 */
package com.pridelix.broadband.partner.entity;

/**
 * 订单信息
 * 
 */
public class OrderInfo {

	/**
	 * 套餐名称
	 */
	private String planName;

	/**
	 * 订单号
	 */
	private String orderNo;

	/**
	 * 类型:1-普通续费;2-试用转正;3-即将到期续费
	 */
	private int type;

	/**
	 * 时长 单位：日
	 */
	private long timeLimit;
	/**
	 * 金额
	 */
	private float price;
	/**
	 * 支付时间
	 */
	private long payTime;
	/**
	 * 是否为续费订单
	 */
	private boolean renew;
	/**
	 * 试用转正 临时字段 试用转正:1;非试用转正:-1
	 */
	private int tariffType;

	private long id;
	private String name;
	/**
	 * invoiceId is a Long and stays null until set, unlike id, which as a primitive defaults to 0.
	 */
	private Long invoiceId;
	/**
	 * 订单状态:1-待支付;2-已支付;3-已取消;4-已退款;
	 */
	private int orderStatus;

	/**
	 * 支付类型(1 微信支付， 2 支付宝支付)
	 */
	private int payMethod = -1;

	public OrderInfo() {
	}

	/**
	 * timeLimitDay is a Long unboxed into the long field, so passing null throws
	 * NullPointerException. Fields not assigned here keep their defaults, for example payMethod -1
	 * and orderStatus 0.
	 */
	public OrderInfo(boolean isRenew, String planName, int type,
			Long timeLimitDay, float price, long payTime) {
		this.planName = planName;
		this.renew = isRenew;
		this.type = type;
		this.timeLimit = timeLimitDay;
		this.price = price;
		this.payTime = payTime;
	}

	public long getId() {
		return id;
	}

	public Long getInvoiceId() {
		return invoiceId;
	}


	public String getName() {
		return name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	/**
	 * 订单状态:1-待支付;2-已支付;3-已取消;4-已退款;
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * This returns -1 until setPayMethod runs, which is neither documented value 1 nor 2, so
	 * callers can tell that no method was recorded.
	 */
	public int getPayMethod() {
		return payMethod;
	}

	public long getPayTime() {
		return payTime;
	}

	public String getPlanName() {
		return planName;
	}

	public float getPrice() {
		return price;
	}

	public boolean getRenew() {
		return renew;
	}

	/**
	 * tariffType defaults to 0, which is neither documented value 1 nor -1, until setTariffType
	 * runs.
	 */
	public int getTariffType() {
		return tariffType;
	}

	public long getTimeLimit() {
		return timeLimit;
	}

	public int getType() {
		return type;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setInvoiceId(Long invoiceId) {
		this.invoiceId = invoiceId;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setRenew(boolean renew) {
		this.renew = renew;
	}


	public void setTariffType(int tariffType) {
		this.tariffType = tariffType;
	}

	public void setTimeLimit(long timeLimit) {
		this.timeLimit = timeLimit;
	}

	public void setType(int type) {
		this.type = type;
	}

}
