/*
 * Fetches the app's remote configuration and stores it. VmsTypedRequest runs onParsed before the
 * callback. onParsed saves the server URLs, fetch cycle, hotline and both payment parameter sets
 * to PrefsStore, then applies the WeChat Pay settings straight away. The payment parameter objects
 * are saved as JSON strings through fastjson.
 */
package com.pridelix.broadband.partner.request.vms;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pridelix.broadband.partner.entity.VmsConfig;
import com.pridelix.broadband.partner.util.PrefsStore;
import com.pridelix.broadband.partner.wxapi.WxPayConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class VmsConfigRequest extends VmsTypedRequest<VmsConfig>{

    public VmsConfigRequest(Context context) {
        super(context, VmsConfig.class);
    }

    @Override
    protected String getPath() {
        return "/vms/is/config/getConfigList";
    }

    @Override
    protected String getClientInfo() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("packageName", context.getPackageName());
            // cv is always sent as "0".
            json.put("cv", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json != null ? json.toString() : null;
    }

    @Override
    public void onParsed(String json, VmsConfig data) {
        PrefsStore.setBossServerUrl(data.getBossUrl());
        PrefsStore.setSrsServerUrl(data.getSrsUrl());
        PrefsStore.setConfigFetchCycle(data.getConfigFetchCycle());
        PrefsStore.setAliPayParams(JSON.toJSONString(data.getAliPayParams()));
        PrefsStore.setWxPayParams(JSON.toJSONString(data.getWxPayParams()));
        PrefsStore.setServiceHotline(data.getServiceHotline());
        // Runs after the values are saved and takes the WeChat Pay parameters directly from the
        // parsed data, not from PrefsStore.
        WxPayConfig.applyParams(data.getWxPayParams());
    }
}
