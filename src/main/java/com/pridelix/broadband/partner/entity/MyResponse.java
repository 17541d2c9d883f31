/*
 * Models a server reply as a status code, a message, a content string and a type flag that says
 * whether content is encrypted. The constants name the expected values of returnCode and type.
 */
package com.pridelix.broadband.partner.entity;

public class MyResponse {

	/**
	 * 失败
	 */
	public static final int RETURN_FAILURE = 0;
	/**
	 * 成功
	 */
	public static final int RETURN_SUCCESS = 1;
	/**
	 * 非法请求（加密数据无法解析）
	 */
	public static final int RETURN_ILLEGAL = -100;
	/**
	 * 请求已超时
	 */
	public static final int RETURN_TIME_OUT = -101;
	
	/**
	 * 返回数据不加密
	 */
	public static final int TYPE_NO_ENCRYPT = 0;
	/**
	 * 返回数据需要加密
	 */
	public static final int TYPE_ENCRYPT = 1;

	/**
	 * These fields have package access, so other classes in this package can set them directly
	 * instead of through the setters.
	 */
	int returnCode;
	String returnMsg;
	String content;
	int type;

	public String getContent() {
		return content;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public int getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "returnCode = " + returnCode + ", returnMsg = " + returnMsg
				+ ", content = " + content + ", type = " + type;
	}

}
