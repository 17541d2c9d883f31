/*
 * Loads the sales districts for a user by posting {"userId": n}, and parses the array reply into
 * AreaInfo items via ListRequest.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.AreaInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分公司区域
 */
public class SalesDistrictRequest extends ListRequest<AreaInfo> {

    private long userId;

    /**
     * Register a callback with setCallback before the reply arrives. A parse failure reaches it as
     * onError(-4, ...).
     */
    public SalesDistrictRequest(Context context, long userId) {
        super(context, AreaInfo.class);
        this.userId = userId;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/area/getSalesDistrict";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
