/*
 * Fetches a channel profit summary for a user over an optional time window and parses it into
 * ChiefProfitSummary.
 */
package com.pridelix.broadband.partner.request;

import android.content.Context;

import com.pridelix.broadband.partner.entity.ChiefProfitSummary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道总利润
 */
public class ChiefProfitRequest extends ObjectRequest<ChiefProfitSummary> {

    private long userId;
    private Long startTime;
    private Long endTime;

    /**
     * Parameters run userId first and then the range, the reverse of ChiefProfitDetailsRequest,
     * which takes the range first.
     */
    public ChiefProfitRequest(Context context, long userId, Long startTime, Long endTime) {
        super(context, ChiefProfitSummary.class);
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected String getPath() {
        return "/boss-server/is/partner/getChiefProfit2";
    }

    @Override
    protected String getClientInfo() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            // org.json's put drops null bounds, so passing null for both asks for the summary with
            // no range keys at all.
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
