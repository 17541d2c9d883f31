// Stand-in for the WeChat payment service: WeChat is "not installed" and no request is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return false;
            }

            public boolean isWXAppSupportAPI() {
                return false;
            }

            // This stub never calls the handler, whereas the WeChat SDK passes a WeChat intent's
            // response to onResp.
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
