// Stand-in for the WeChat payment service: WeChat is "not installed" and no request is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** Test hook: when true WeChat counts as installed and sendReq stores the request in lastReq. */
    public static boolean testInstalled;
    public static BaseReq lastReq;
    /** Intent extras handleIntent turns into a response (what WeChat would send back). */
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            public boolean isWXAppInstalled() {
                return testInstalled;
            }

            public boolean isWXAppSupportAPI() {
                return testInstalled;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (!testInstalled) {
                    return false;
                }
                lastReq = req;
                return true;
            }
        };
    }
}
