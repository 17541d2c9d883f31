/*
 * Holds the invoice details for an order and carries them between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR sends unparceling through that constructor. Adding or moving a field therefore means
 * editing both methods in step.
 */
package com.pridelix.broadband.partner.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceInfo implements Parcelable {

	public static final int HEAD_TYPE_PERASONAL = 1;
	public static final int HEAD_TYPE_COMPANY = 2;

	public static final int INVOICE_TYPE_NORMAL = 1;
	public static final int INVOICE_TYPE_VALUE_ADDED = 2;

	/**
	 * type starts as INVOICE_TYPE_NORMAL. headType has no initializer and stays 0, which matches
	 * neither HEAD_TYPE constant until setHeadType runs.
	 */
	private int type = INVOICE_TYPE_NORMAL;
	private int headType;

	private String head;
	private String addressee;
	private String address;
	private String contact;
	/**
	 * 开通账号传递需要发票时,关联的订单ID
	 */
	private Long orderId;

	public InvoiceInfo(){

	}

	public InvoiceInfo(Parcel source) {
		type = source.readInt();
		headType = source.readInt();
		head = source.readString();
		addressee = source.readString();
		address = source.readString();
		contact = source.readString();
		// -1 marks a missing orderId
		long tempOrderId = source.readLong();
		// Because -1 stands for null, the round trip is lossy at one point: writing 42 reads back
		// 42 and writing null reads back null, but an orderId that really is -1 also reads back as
		// null.
		orderId = tempOrderId == -1 ? null : tempOrderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressee() {
		return addressee;
	}

	public String getContact() {
		return contact;
	}

	public String getHead() {
		return head;
	}

	public int getHeadType() {
		return headType;
	}

	/**
	 * @return the orderId
	 */
	public Long getOrderId() {
		return orderId;
	}

	public int getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setHeadType(int headType) {
		this.headType = headType;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// orderId is left out of this text, so two objects that differ only in orderId print the
		// same.
		return "InvoiceInfo [type=" + type + ", headType=" + headType
				+ ", head=" + head + ", addressee=" + addressee + ", address="
				+ address + ", contact=" + contact + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(headType);
		dest.writeString(head);
		dest.writeString(addressee);
		dest.writeString(address);
		dest.writeString(contact);
		// writeLong takes a primitive, so a null orderId is sent as -1 here and the Parcel
		// constructor maps it back.
		dest.writeLong(orderId == null ? -1 : orderId);
	}

	public static final Creator<InvoiceInfo> CREATOR = new Creator<InvoiceInfo>() {
		@Override
		public InvoiceInfo[] newArray(int size) {
			return new InvoiceInfo[size];
		}

		@Override
		public InvoiceInfo createFromParcel(Parcel source) {
			return new InvoiceInfo(source);
		}
	};

}
