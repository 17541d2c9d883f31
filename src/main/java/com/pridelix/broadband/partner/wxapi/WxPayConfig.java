/*
 * Holds the WeChat pay settings as shared static fields that WxPayHelper reads when it signs and
 * sends requests. applyParams replaces the merchant id, key and notify URL from the server. A null
 * argument keeps the old values, and appId is never changed.
 */
package com.pridelix.broadband.partner.wxapi;

import com.pridelix.broadband.partner.entity.WxPayParams;

public class WxPayConfig {
	//商户平台生成的APP ID
	public static String appId ="YOUR_WECHAT_APP_ID";
	//商家ID
	public static String mchId = "";
	//商家key
	public static String apiKey = "";
	//回调地址
	public static String notifyUrl = "";
	
	public static void applyParams(WxPayParams params){
		if(params!=null){
			mchId = params.getMchId();
			apiKey = params.getApiKey();
			notifyUrl = params.getNotifyUrl();
		}
	}
}
