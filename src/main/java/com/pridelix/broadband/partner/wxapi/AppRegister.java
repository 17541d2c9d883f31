/*
 * Registers the app with WeChat under WxPayConfig.appId whenever this receiver gets a broadcast,
 * whatever the intent holds.
 */
package com.pridelix.broadband.partner.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{

	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WxPayConfig.appId);
	}

}
