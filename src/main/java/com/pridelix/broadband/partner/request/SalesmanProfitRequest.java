/*
 * Fetches profit figures for a user over an optional time window and parses them as ProfitInfo.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.ProfitInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesmanProfitRequest extends ObjectRequest<ProfitInfo> {

    private long userId;
    /**
     * Both bounds are boxed so that either can be left null.
     */
    private Long startTime;
    private Long endTime;

    public SalesmanProfitRequest(Context context, long userId, Long startTime, Long endTime) {
        super(context, ProfitInfo.class);
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/getSalesmanProfit";
    }

    @Override
    protected String getClientInfo() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("userId", userId);
            // org.json's put removes the key for a null value, so a missing bound is left out.
            // With both bounds null, the payload holds only userId.
            obj.put("startTime", startTime);
            obj.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj != null ? obj.toString() : null;
    }
}
